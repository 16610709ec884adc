/*
 * A Retrofit declaration of one POST that sends a list of SendJsonData as the body, with the token
 * in the apitoken header, and yields an Advertisement answer.
 */
package org.prinovia.android.u131nterface;

import java.util.ArrayList;

import org.prinovia.android.u131nterfaceModels.Advertisement;
import org.prinovia.android.u131nterfaceModels.SendJsonData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AdvertisementRead {

    /**
     * Relative path with no leading slash, so it resolves under the base URL's path. The list body
     * is written by the registered converter.
     */
    @POST("api/showads")
    Call<Advertisement> report(@Header("apitoken") String apitoken, @Body ArrayList<SendJsonData> jsonSend);
}
