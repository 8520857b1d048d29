package ads.amazon

import com.inmobi.media.e5_2
import kotlin.jvm.internal.Intrinsics
import util.EnumOrdinals

object InMobiSizeUtils {
    @JvmStatic
    fun createDefaultSizes(): IntArray {
        return EnumOrdinals.valuesOf(5)
    }

    @JvmStatic
    fun putBidValues(
        firstValue: Double,
        map: DoubleValueMaps.SecondaryMap,
        firstKey: String,
        secondValue: Double,
        secondKey: String,
        thirdValue: Double,
        thirdKey: String
    ) {
        // Keys are written in order, so a repeated key keeps the later value. This matches the
        // primary map version in InMobiBidUtils.
        map.put(firstKey, firstValue)
        map.put(secondKey, secondValue)
        map.put(thirdKey, thirdValue)
    }

    // Fetches the SDK tag, fails with the given expression text when it is null, then logs through the logger's c method.
    @JvmStatic
    fun logWithTag(expression: String, logger: e5_2, message: String) {
        val tag = com.inmobi.ads.controllers.a_2.k()
        Intrinsics.checkNotNullExpressionValue(tag, expression)
        logger.c(tag, message)
    }
}
