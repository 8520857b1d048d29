package com.ixtenix.inventory.navidad.adapters.chartboost.placements

import androidx.annotation.Keep

/**
 * A Chartboost ad unit's placements as the mediation config gives them: the app id and signature
 * the SDK starts with, and the location of the ad. Missing ids stay null (the adapters refuse the
 * request); a missing location is empty.
 */
@Keep
data class ChartboostPlacementData(
    val appId: String?,
    val appSignature: String?,
    val location: String
) {
    companion object {
        fun fromMap(map: Map<String, String>): ChartboostPlacementData =
            ChartboostPlacementData(map["appId"], map["appSignature"], map["location"] ?: "")

        fun create(map: Map<String, String>): ChartboostPlacementData = fromMap(map)

        fun fromPlacementsMap(map: Map<String, String>): ChartboostPlacementData = fromMap(map)

        fun Map<String, String>.toChartboostPlacementData(): ChartboostPlacementData = fromMap(this)
    }
}
