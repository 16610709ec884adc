/*
 * Retrofit declaration of a GET whose whole relative path is the three values uid, teltip and app,
 * URL-encoded as path segments, with the language as the dil query parameter.
 */
package org.prinovia.android.u131nterface

import models.CountryItem
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface RadioCountryInterface {
    @GET("{uid}/{teltip}/{app}")
    fun countryList(
        @Header("apitoken") API_TOKEN: String?,
        @Path("uid") uid: String,
        @Path("teltip") telTip: String,
        @Path("app") app: String,
        @Query("dil") langId: String?
    ): Call<Array<CountryItem?>?>?
}
