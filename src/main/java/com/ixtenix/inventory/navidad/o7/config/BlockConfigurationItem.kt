/*
 * Describes one mediation block read from JSON: two ids, an optional adjustment factor, adapter
 * configs and an active flag that defaults to true when absent.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockConfigurationItem(
    @Json(name = "mBI") val mediationBlockId: String = "",
    @Json(name = "mBII") val blockImplementationId: String = "",
    @Json(name = "c") val adjustmentFactor: Double? = null,
    @Json(name = "aACs") var adAdapterConfig: List<AdAdapterConfig> = emptyList(),
    @Json(name = "active") var active: Boolean = true,
)
