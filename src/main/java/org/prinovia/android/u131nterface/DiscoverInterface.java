/*
 * Retrofit POST for the discover feed: the token goes into the path, and paging, category, source
 * and date filters go into the query string.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.Discover;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DiscoverInterface {

    /**
     * No leading slash, so this path resolves under the base URL's path rather than at the host
     * root.
     */
    @POST("api/discovernew/{token}")
    Call<Discover> getNewsList(@Header("apitoken") String apitoken, @Path("token") String token, @Query("lang") String lang, @Query("pagenumber") int pagenumber, @Query("categoryId") String categoryId, @Query("gtm") String gtm, @Query("sources") String sources, @Query("date") String date);
}
