/*
 * Retrofit declaration of the category request: a POST to api/categories with the token in the
 * apitoken header and every other value sent as a URL query parameter.
 */
package org.prinovia.android.u131nterface

import models.CategoryResponse
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface CategoryInterface {

    @POST("api/categories")
    fun getCategory(
        @Header("apitoken") API_TOKEN: String?,
        @Query("lang") lang: String?,
        @Query("token") token: String?,
        @Query("sources") tumu: String?,
        @Query("phone") tumu1: String?,
        @Query("isSave") save: Boolean
    ): Call<CategoryResponse?>?
}
