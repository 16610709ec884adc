/*
 * Retrofit declaration of the most-read news request; @FormUrlEncoded makes each @Field a form
 * body entry, and the leading slash resolves the path from the base URL's host root.
 */
package org.prinovia.android.u131nterface

import models.NewsResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface MostReadNewsInterface {
    @FormUrlEncoded
    @POST("/api/mostReadNew")
    fun getMostRead(
        @Header("apitoken") apiKey: String?,
        @Field("lang") lang: String?,
        @Field("daterange") daterange: Int,
        @Field("pagenumber") pagenumber: Int,
        @Field("token") token: String?,
        @Field("gtm") gtm: String?
    ): Call<NewsResponse?>?
}
