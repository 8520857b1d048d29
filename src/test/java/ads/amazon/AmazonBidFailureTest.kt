/*
 * Checks how AmazonErrorMapper turns an Amazon error-code name and message into an AdError2. One
 * test takes a real failure from a DTBAdRequest, delivered on the Robolectric main looper; the
 * other passes names directly.
 */
package ads.amazon

import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AmazonBidFailureTest {
    private val mapper = AmazonErrorMapper()

    @Test
    fun aLostBidReachesTheAdapterAsNoFillWithTheRawCode() {
        var mapped: AdError2? = null
        DTBAdRequest().apply {
            setSizes(DTBAdSize(320, 480, ""))
            loadAd(object : DTBAdCallback {
                override fun onFailure(error: AdError) {
                    // The enum's name is passed as the code text, and the debug message checked
                    // below reads that same raw name, NO_FILL.
                    mapped = mapper.mapError(error.code.name, error.message)
                }

                override fun onSuccess(response: DTBAdResponse) = Unit
            })
        }
        // Idling the main looper lets the failure callback run; without it, mapped would still be
        // null at the assertions.
        ShadowLooper.idleMainLooper()
        assertEquals(ErrorCode.NO_FILL, mapped!!.code)
        assertEquals("NO_FILL", mapped!!.debugMessage)
    }

    @Test
    fun networkCodesAndUnknownNamesMapByTheirRules() {
        assertEquals(ErrorCode.SDK_NETWORK_ERROR, mapper.mapError("network_timeout", "t").code)
        // Other codes are matched against the text form of each ErrorCode.
        assertEquals(ErrorCode.TIMEOUT, mapper.mapError("timeout", "t").code)
        // A null code name does not throw; it maps to OTHER.
        assertEquals(ErrorCode.OTHER, mapper.mapError(null, "t").code)
    }
}
