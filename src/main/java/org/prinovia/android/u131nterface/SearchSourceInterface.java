/*
 * Searches sources by free text and returns a SourceCategory list.
 */
package org.prinovia.android.u131nterface;

import java.util.List;

import org.prinovia.android.u131nterfaceModels.SourceCategory;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchSourceInterface {

    @POST("/api/source-search")
    Call<List<SourceCategory>> getSourceCategory(@Header("apitoken") String apitoken, @Query("lang") String lang, @Query("txt") String txt, @Query("countryId") String selectedSources, @Query("token") String token);

}
