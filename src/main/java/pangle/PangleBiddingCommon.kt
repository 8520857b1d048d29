/*
 * Fetches a Pangle bidding token for a placement and returns it nested under Pangle, then
 * buyeruid.
 */
package pangle

import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

internal object PangleBiddingCommon {

    suspend fun getRtbImpressionExtension(placement: String): Map<String, Map<String, String>> {
        // If no token arrives within 5 seconds, withTimeout throws and cancels the continuation,
        // so a late callback finds it inactive and does nothing.
        val token =
            withTimeout(5.seconds) {
                suspendCancellableCoroutine<String> { continuation ->
                    PAGSdk.getBiddingToken(placement, BidderTokenCoroutine.BidderTokenCallback(continuation))
                }
            }
        val payload =
            mapOf(
                "buyeruid" to token,
            )
        return mapOf("Pangle" to payload)
    }
}
