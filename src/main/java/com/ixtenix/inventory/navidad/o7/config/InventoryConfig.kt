package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The inventory config as the backend sends it and the persistence service caches it: the
 * mediation version it was made for and the mediation settings.
 */
@JsonClass(generateAdapter = true)
data class InventoryConfig(
    @Json(name = "nAV")
    var navidadVersion: String? = null,
    @Json(name = "nAC")
    val navidadConfig: NavidadInventoryConfig = NavidadInventoryConfig()
)
