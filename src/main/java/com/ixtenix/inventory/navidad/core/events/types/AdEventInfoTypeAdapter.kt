/*
 * Moshi adapter for EventType: writes the lowercased id and reads by exact id, with
 * IMPRESSION_EVENT for any unknown id.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.EventType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AdEventInfoTypeAdapter {

  @FromJson
  fun fromJson(value: String) = EventType.values().firstOrNull { it.id == value } ?: EventType.IMPRESSION_EVENT

  @ToJson fun toJson(value: EventType) = value.id.lowercase()
}
