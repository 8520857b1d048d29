/*
 * Converts Fyber impression data into a flat string map for an impression event, leaving out any
 * field the SDK did not supply.
 */
package ads.error.mapping

import com.fyber.inneractive.sdk.external.ImpressionData
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object ImpressionDataMapper {

    fun toEventMap(impressionData: ImpressionData?): Map<String, Any> {
        val map: MutableMap<String, String?> = mutableMapOf(
            "type" to "impression_event"
        )

        // The price uses English symbols so the decimal point is always "."; it keeps up to ten
        // fraction digits with HALF_DOWN rounding, so 1.23456789012 becomes "1.2345678901", while
        // zero is written as "0.0".
        val price = impressionData?.pricing?.let {
            val value = it.value
            if (value == 0.0) {
                "0.0"
            } else {
                DecimalFormat("#.##########", DecimalFormatSymbols(Locale.ENGLISH)).apply {
                    roundingMode = RoundingMode.HALF_DOWN
                }.format(value)
            }
        }

        map["price"] = price
        map["priceCurrency"] = impressionData?.pricing?.currency
        map["revenuePartner"] = impressionData?.demandSource
        map["pricePrecision"] = "precise"

        // Entries without a value are left out
        return map.mapNotNull { entry ->
            val value = entry.value
            if (value != null) entry.key to value else null
        }.toMap()
    }

}
