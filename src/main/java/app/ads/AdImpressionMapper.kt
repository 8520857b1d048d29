/*
 * Turns an ad revenue value and optional response info into a flat string-keyed map that describes
 * an impression event. Micros become a decimal price that does not depend on the device locale.
 * The numeric precision code becomes a lowercase label. Any entry whose value is null is dropped.
 */
package app.ads

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object AdImpressionMapper {
    @JvmStatic
    fun buildImpressionMap(data: AdValue, info: ResponseInfo?): Map<String, Any> {
        // Micros are millionths of the currency unit, so 1500 micros becomes 0.0015 and is written
        // "0.0015".
        val amount = data.valueMicros.toDouble() / 1000000
        // Price is written with up to ten decimals, independent of the device locale
        val price = if (amount == 0.0) {
            "0.0"
        } else {
            val format = DecimalFormat("#.##########", DecimalFormatSymbols(Locale.ENGLISH))
            format.roundingMode = RoundingMode.HALF_DOWN
            format.format(amount)
        }
        // Codes 3, 2 and 1 pick their labels. Any other code, 0 included, falls back to UNKNOWN.
        val precisionType = when (data.precisionType) {
            3 -> AdInfoEventData.PricePrecision.PRECISE
            2 -> AdInfoEventData.PricePrecision.MANUAL
            1 -> AdInfoEventData.PricePrecision.ESTIMATED
            else -> AdInfoEventData.PricePrecision.UNKNOWN
        }

        val rawMappings = mapOf(
            "type" to "impression_event",
            "price" to price,
            "pricePrecision" to precisionType.id.lowercase(),
            "priceCurrency" to data.currencyCode,
            "revenuePartner" to info?.loadedAdapterResponseInfo?.adSourceName
        )

        // The partner name is null when info or its loaded adapter response is absent, and such
        // keys are left out of the map.
        val filteredList = rawMappings.mapNotNull { (key, value) ->
            value?.let { key to it }
        }

        return filteredList.toMap()
    }
}
