/*
 * Retrofit declaration of the paged news list, filtered by category, sources, search text and
 * date; all values go in the query string, and Retrofit omits any query parameter passed as null.
 */
package org.prinovia.android.u131nterface

import models.NewsResponse
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface NewsInterface {
    @POST("api/newsnew")
    fun getNewsList(
        @Header("apitoken") API_TOKEN: String?,
        @Query("lang") lang: String?,
        @Query("token") token: String?,
        @Query("pagenumber") pagenumber: Int,
        @Query("gtm") gtm: String?,
        @Query("categoryId") categoryId: String?,
        @Query("sources") kaynaklar: String?,
        @Query("search") search: String?,
        @Query("date") date: String?
    ): Call<NewsResponse?>
}
