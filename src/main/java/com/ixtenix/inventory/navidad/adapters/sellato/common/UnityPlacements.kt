package com.ixtenix.inventory.navidad.adapters.sellato.common

/**
 * The Unity Ads ids of one adapter's placement map: the game id ("appId") the SDK is initialized
 * with and the placement loaded and shown. Missing keys give empty strings.
 */
class UnityPlacements(placements: Map<String, String>) {
    val appId: String = placements["appId"] ?: ""
    val placement: String = placements["placement"] ?: ""

    companion object {
        /** The placement data of an adapter's placement map, as the placement routers parse it. */
        fun fromMap(placements: Map<String, String>) = UnityPlacements(placements)
    }
}
