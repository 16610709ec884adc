/*
 * Retrofit call that fetches the SourceCategory list for one category. categoryId is URL-encoded
 * into the path, and countryId, token and lang go in the query string.
 */
package org.prinovia.android.u131nterface;

import java.util.List;

import org.prinovia.android.u131nterfaceModels.SourceCategory;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CategorySourceInterface {

    @POST("/api/sourceByCategoryId/{categoryId}")
    Call<List<SourceCategory>> getcategorySource(@Header("apitoken") String apitoken, @Path("categoryId") String categoryId, @Query("countryId") String countryId, @Query("token") String token, @Query("lang") String lang);

}
