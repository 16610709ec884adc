/*
 * Reports an error to /api/error/{token}, sending data and error as query parameters, and decodes
 * the reply's single data string into Error.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.Error;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ErrorInterface {

    @POST("/api/error/{token}")
    Call<Error> error(@Header("apitoken") String apitoken, @Path("token") String token, @Query("data") String data, @Query("error") String error);

}
