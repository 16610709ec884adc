/*
 * GET built only from the uid, teltip and app path segments plus a dil query. With no leading
 * slash it resolves against the base URL's own path, and the reply is decoded as a
 * CountryRadioList array.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.CountryRadioList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CountryRadioInterface {

    @GET("{uid}/{teltip}/{app}")
    Call<CountryRadioList[]> countryList(@Header("apitoken") String apitoken, @Path("uid") String uid, @Path("teltip") String teltip, @Path("app") String app, @Query("dil") String dil);

}
