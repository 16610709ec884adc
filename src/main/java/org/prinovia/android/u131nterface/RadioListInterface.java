/*
 * GET assembled from four path segments relative to the Retrofit base URL. It decodes a JSON array
 * into RadioList entries that carry stream and image links.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.RadioList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface RadioListInterface {

    @GET("{id}/{uid}/{teltip}/{app}")
    Call<RadioList[]> getJsonValues(@Header("apitoken") String apitoken, @Path("id") String id, @Path("uid") String uid, @Path("teltip") String teltip, @Path("app") String app);

}
