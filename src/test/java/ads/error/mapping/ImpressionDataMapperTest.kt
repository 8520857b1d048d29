/*
 * Checks that ImpressionDataMapper.toEventMap writes an impression's price as rounded text and
 * leaves out the keys of null fields.
 */
package ads.error.mapping

import com.fyber.inneractive.sdk.external.ImpressionData
import org.junit.Assert.assertEquals
import org.junit.Test

class ImpressionDataMapperTest {
    @Test
    fun priceIsRoundedToTenDecimalsAndMissingValuesAreLeftOut() {
        // The eleventh decimal is 6, so 1.23456789016 rounds up to 1.2345678902, and the null
        // currency adds no key.
        val event = ImpressionDataMapper.toEventMap(ImpressionData(ImpressionData.Pricing(1.23456789016, null), "dsp"))
        assertEquals(
            mapOf("type" to "impression_event", "price" to "1.2345678902", "revenuePartner" to "dsp", "pricePrecision" to "precise"),
            event
        )
    }

    @Test
    fun zeroPriceIsWrittenWithADecimal() {
        assertEquals("0.0", ImpressionDataMapper.toEventMap(ImpressionData(ImpressionData.Pricing(0.0, "USD"), null))["price"])
    }
}
