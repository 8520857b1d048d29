/*
 * Adapts Pangle's bidding-token callback to a coroutine: the first token resumes the waiting
 * continuation, unless it was already cancelled or resumed.
 */
package pangle

import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class BidderTokenCoroutine {

    class BidderTokenCallback(private val continuation: CancellableContinuation<String>) : BiddingTokenCallback {
        override fun onBiddingTokenCollected(token: String) {
            if (continuation.isActive) {
                continuation.resume(token)
            }
        }
    }
}
