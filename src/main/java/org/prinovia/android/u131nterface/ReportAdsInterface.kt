/*
 * Posts a list of AdItem as the JSON request body; the response is typed Any?, so its contents are
 * not modelled.
 */
package org.prinovia.android.u131nterface

import models.AdItem
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ReportAdsInterface {

    @POST("api/showads")
    fun report(
        @Header("apitoken") API_TOKEN: String?,
        @Body items: ArrayList<AdItem?>?
    ): Call<Any?>?
}
