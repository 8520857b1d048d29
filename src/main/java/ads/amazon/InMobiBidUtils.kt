package ads.amazon

import com.inmobi.media.e5_2
import kotlin.jvm.internal.Intrinsics

object InMobiBidUtils {
    @JvmStatic
    fun Int.scaleAndOffset(scaleNumerator: Int, scaleDenominator: Int, offset: Int): Int {
        // The multiply happens first in Int, so large values can wrap. Division truncates, so 7
        // with 3/2 and offset 1 gives 21/2=10, plus 1, which is 11.
        return (this * scaleNumerator / scaleDenominator) + offset
    }

    @JvmStatic
    fun putBidValues(
        firstValue: Double,
        map: DoubleValueMaps.PrimaryMap,
        firstKey: String,
        secondValue: Double,
        secondKey: String,
        thirdValue: Double,
        thirdKey: String
    ) {
        // Keys are written in order, so a repeated key keeps the later value.
        map.put(firstKey, firstValue)
        map.put(secondKey, secondValue)
        map.put(thirdKey, thirdValue)
    }

    // Fetches the SDK tag, fails with the given expression text when it is null, then logs through the logger's b method.
    @JvmStatic
    fun logWithTag(expression: String, logger: e5_2, message: String) {
        val tag = com.inmobi.ads.controllers.a_2.k()
        Intrinsics.checkNotNullExpressionValue(tag, expression)
        logger.b(tag, message)
    }
}
