/*
 * Loads the category tabs into CategoryTab. deviceId is sent under the phone query key, and isSave
 * is always sent, rendered as true or false.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.models.CategoryTab;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TabCategoryInterface {

    @POST("api/categories")
    Call<CategoryTab> getCategory(@Header("apitoken") String apitoken, @Query("lang") String lang, @Query("token") String token, @Query("sources") String sources, @Query("phone") String deviceId, @Query("isSave") boolean isSave);

}
