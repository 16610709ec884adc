/*
 * Paged notification list sent as a form-encoded POST body rather than as query parameters; the
 * reply reuses the Data model used by the news list.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NotificationListInterface {

    @FormUrlEncoded
    @POST("/api/notificationsnew")
    Call<Data> getNotificationList(@Header("apitoken") String apitoken, @Field("lang") String lang, @Field("pagenumber") int pageNumber, @Field("token") String token, @Field("gtm") String gtm);
}
