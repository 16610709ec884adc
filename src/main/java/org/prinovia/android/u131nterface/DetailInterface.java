/*
 * Fetches one article's Detail by POSTing to /api/newsnew/{id}, with the id encoded into the path
 * and token and gtm as query parameters.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.Detail;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DetailInterface {

    @POST("/api/newsnew/{id}")
    Call<Detail> getUsers(@Header("apitoken") String apitoken, @Path("id") String id, @Query("token") String token, @Query("gtm") String gtm);

}
