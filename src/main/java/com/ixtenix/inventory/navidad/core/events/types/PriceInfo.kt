package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.PricePrecision
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.RevenueSource

/**
 * How an ad-info event's price was obtained: its source and its precision (kept beside the event
 * data, not written to its JSON).
 */
data class PriceInfo(val source: RevenueSource, val precision: PricePrecision)
