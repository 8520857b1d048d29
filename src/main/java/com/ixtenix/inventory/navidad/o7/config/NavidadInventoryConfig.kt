/*
 * Holds the settings stored under the nAC key, each read from the short JSON name given by @Json;
 * a key left out of the JSON takes the default listed here, such as a 3600-second refresh and a
 * 60-second retry interval.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavidadInventoryConfig(
    @Json(name = "eTEs")
    val eventTrackingEids: List<String> = emptyList(),
    @Json(name = "eDFE")
    val eventDataFieldEnabled: Boolean? = false,
    @Json(name = "nFCRE")
    val nonFatalCrashReportingEnabled: Boolean? = false,
    @Json(name = "eO7IRV2")
    val rendererV2Enabled: Boolean? = false,
    @Json(name = "rFIS")
    val configRefreshInterval: Duration? = 3600.seconds,
    @Json(name = "rTIS")
    val configRetryInterval: Duration? = 60.seconds,
    @Json(name = "aUs")
    val serializedConfigAdUnits: List<AdUnit> = emptyList()
) {

    /**
     * Keeps, in their original order, only the ad units whose apiName AdUnits.findByApiName
     * resolves; an empty list yields an empty list.
     */
    fun filterSupportedAdUnits(): List<AdUnit> = serializedConfigAdUnits.filter {
        AdUnits.findByApiName(it.apiName) != null
    }
}
