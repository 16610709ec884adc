/*
 * Retrofit declaration that registers a push token and its tags by form-encoded POST to
 * /api/savehuawei, returning a FirebaseTokenResponse.
 */
package org.prinovia.android.u131nterface

import models.FirebaseTokenResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface TokenInterface {

    @FormUrlEncoded
    @POST("/api/savehuawei")
    fun getFirebase(
        @Header("apitoken") API_TOKEN: String?,
        @Field("token") token: String?,
        @Field("tags") tags: String?,
        @Field("huaweiToken") huaweiToken: String?
    ): Call<FirebaseTokenResponse?>?
}
