/*
 * Moshi adapter for RevenueSource: writes the id lowercased and reads by exact id, throwing
 * NoSuchElementException when none matches.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.RevenueSource
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AdEventInfoRevenueSourceAdapter {

  @FromJson fun fromJson(value: String) = RevenueSource.entries.first { it.id == value }

  @ToJson fun toJson(value: RevenueSource) = value.id.lowercase()
}
