package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.EventType
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.PricePrecision
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.RevenueSource
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The ad-info event payload through the mediation's Moshi setup (the three id adapters, as admob.hb.DependencyFactory adds them). */
class AdInfoEventJsonTest {
    private val adapter = Moshi.Builder()
        .add(AdEventInfoPricePrecisionAdapter())
        .add(AdEventInfoTypeAdapter())
        .add(AdEventInfoRevenueSourceAdapter())
        .build()
        .adapter(AdInfoEventData::class.java)

    @Test
    fun writesImpressionWithLowercasedIds() {
        val data = AdInfoEventData("sel-1", 42L, "Partner", RevenueSource.O7HB,
            PriceInfo(RevenueSource.O7HB, PricePrecision.PRECISE), "USD", PricePrecision.PRECISE,
            "1.5000000000", EventType.IMPRESSION_EVENT, null, 3)
        assertEquals(
            "{\"adSelectorId\":\"sel-1\",\"requestId\":42,\"revenuePartner\":\"Partner\",\"revenueSource\":\"o7hb\"," +
                "\"priceCurrency\":\"USD\",\"pricePrecision\":\"precise\",\"price\":\"1.5000000000\"," +
                "\"type\":\"impression_event\",\"sequence\":3}",
            adapter.toJson(data))
    }

    @Test
    fun readsPartialPayloadThroughDefaultsAndFallsBackOnLowercasedType() {
        // Missing optional fields take the constructor's defaults; the lowercased type id does not
        // match and falls back to IMPRESSION_EVENT, the lowercased precision id matches.
        val data = adapter.fromJson("{\"adSelectorId\":\"s\",\"requestId\":7,\"type\":\"impression_event\",\"pricePrecision\":\"manual\"}")!!
        assertEquals(AdInfoEventData("s", 7L, pricePrecision = PricePrecision.MANUAL, type = EventType.IMPRESSION_EVENT), data)
        assertNull(data.revenueSource)
        assertEquals(PricePrecision.UNKNOWN, PricePrecision.fromValue("nope"))
    }
}
