/*
 * Moshi adapter for PricePrecision: reads through PricePrecision.fromValue and writes the id
 * lowercased.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.PricePrecision
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AdEventInfoPricePrecisionAdapter {

  @FromJson fun fromJson(value: String) = PricePrecision.fromValue(value)

  @ToJson fun toJson(value: PricePrecision) = value.id.lowercase()
}
