/*
 * Retrofit POST to /api/countries that sends lang and token as query parameters with the apitoken
 * header and decodes one Country object.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.Country;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CountryNewsInterface {

    @POST("/api/countries")
    Call<Country> countryNews(@Header("apitoken") String apitoken, @Query("lang") String lang, @Query("token") String token);
}
