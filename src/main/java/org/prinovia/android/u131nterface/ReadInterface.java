/*
 * Form-encoded POST for the most-read list, with integer daterange and pagenumber fields in the
 * body; the reply shares the Data model used by the news feeds.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ReadInterface {

    @FormUrlEncoded
    @POST("/api/mostReadNew")
    Call<Data> getMostRead(@Header("apitoken") String apitoken, @Field("lang") String lang, @Field("daterange") int daterange, @Field("pagenumber") int pageNumber, @Field("token") String token, @Field("gtm") String gtm);

}
