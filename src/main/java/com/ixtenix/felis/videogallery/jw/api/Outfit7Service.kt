/*
 * Retrofit GET for the config that returns the raw body; every headers entry is sent as a query
 * parameter, not an HTTP header, and a null playerId leaves out pI.
 */
package com.ixtenix.felis.videogallery.jw.api

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

import okhttp3.ResponseBody

import retrofit2.Call

interface Outfit7Service {

    @GET("/rest/ad/video-gallery/jw/config")
    fun getConfig(
        @Query("iBAD") isAdsDisabled: Boolean,
        @QueryMap headers: Map<String, String>,
        @Query("pI") playerId: String? = null,
    ): Call<ResponseBody>
}
