/*
 * Paged news list request. pageNumber is a primitive int, so it is always sent, while null filters
 * such as categoryId, sources, search or date are left out; the path has no leading slash.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.Data;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewsListInterface {

    @POST("api/newsnew")
    Call<Data> getNewsList(@Header("apitoken") String apitoken, @Query("lang") String lang, @Query("token") String token, @Query("pagenumber") int pageNumber, @Query("gtm") String gtm, @Query("categoryId") String categoryId, @Query("sources") String sources, @Query("search") String txt, @Query("date") String date);
}
