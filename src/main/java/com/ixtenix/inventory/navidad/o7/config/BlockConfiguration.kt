/*
 * Wraps the list of block items read from JSON key mBACs; an absent key gives an empty list.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockConfiguration(
    @Json(name = "mBACs") var blockConfigurationItem: List<BlockConfigurationItem> = emptyList(),
)
