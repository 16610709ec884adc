/*
 * Login POST that puts every profile value in the query string rather than a body. Retrofit omits
 * any query parameter whose value is null, so absent social ids are not sent.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.Login;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginInterface {

    @POST("/api/login")
    Call<Login> getUsers(@Header("apitoken") String apitoken, @Query("token") String token, @Query("facebookId") String faceBookId, @Query("twitterId") String twitterId, @Query("googleId") String googleId, @Query("name") String name, @Query("surname") String surname, @Query("email") String email, @Query("photo") String photo, @Query("lang") String lang, @Query("phone") String phone);

}
