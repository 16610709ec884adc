/*
 * Sends the messaging token to /api/savefirebase as a form-encoded body with token, tags and
 * firebaseToken fields; the reply carries an isSave flag.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.FirebaseToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FirebaseTokenInterface {

    @FormUrlEncoded
    @POST("/api/savefirebase")
    Call<FirebaseToken> getFirebase(@Header("apitoken") String apitoken, @Field("token") String token, @Field("tags") String tags, @Field("firebaseToken") String firebaseToken);
}
