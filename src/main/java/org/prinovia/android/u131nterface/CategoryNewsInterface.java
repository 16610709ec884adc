/*
 * Retrofit endpoint that POSTs to /api/sourceByCountries with lang, token and countryId in the
 * query string and decodes the reply as a list of SourceCategory.
 */
package org.prinovia.android.u131nterface;

import java.util.List;

import org.prinovia.android.u131nterfaceModels.SourceCategory;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CategoryNewsInterface {

    @POST("/api/sourceByCountries")
    Call<List<SourceCategory>> getSourceCategory(@Header("apitoken") String apitoken, @Query("lang") String lang, @Query("token") String token, @Query("countryId") String countryId);
}
