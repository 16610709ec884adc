/*
 * Requests VersionData from /api/version, passing lang, token and a device string as query
 * parameters with the apitoken header.
 */
package org.prinovia.android.u131nterface;

import org.prinovia.android.u131nterfaceModels.VersionData;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VersionInterface {

    @POST("/api/version")
    Call<VersionData> versionData(@Header("apitoken") String apitoken, @Query("lang") String lang, @Query("token") String token, @Query("device") String device);
}
