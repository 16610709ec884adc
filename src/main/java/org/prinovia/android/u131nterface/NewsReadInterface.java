/*
 * Marks an article as read by POSTing its id in the path along with the user token, and decodes
 * the reply into NewsRead.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.NewsRead;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NewsReadInterface {

    @POST("/api/setNewsRead/{id}")
    Call<NewsRead> getNewsRead(@Header("apitoken") String apitoken, @Path("id") String id, @Query("token") String token);
}
