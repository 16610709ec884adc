/*
 * Retrofit declarations of three POST requests that each return a list of SourceItem: sources for
 * one category and country, all sources of a country, and a text search. Each path starts with a
 * slash, so it resolves from the base URL's host root, and the token travels in the apitoken
 * header.
 */
package org.prinovia.android.u131nterface

import models.SourceItem
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SourceInterface {

    /**
     * Used by SourceDetailActivity; categoryId fills the path segment, and the non-null parameter
     * types force callers to pass every value.
     */
    @POST("/api/sourceByCategoryId/{categoryId}")
    fun sourceListDetail(
        @Header("apitoken") API_TOKEN: String,
        @Path("categoryId") categoryId: String,
        @Query("countryId") countryId: String,
        @Query("token") token: String,
        @Query("lang") lang: String,
    ): Call<List<SourceItem>>

    @POST("/api/sourceByCountries")
    fun sourceList(
        @Header("apitoken") API_TOKEN: String?,
        @Query("lang") lang: String?,
        @Query("token") token: String?,
        @Query("countryId") countryId: String?,
    ): Call<List<SourceItem>>

    @POST("/api/source-search")
    fun searchSource(
        @Header("apitoken") API_TOKEN: String?,
        @Query("lang") lang: String?,
        @Query("txt") txt: String?,
        @Query("countryId") countryId: String?,
        @Query("token") token: String?
    ): Call<List<SourceItem>>
}
