/*
 * Wraps a function and one argument as a no-argument callable. With id 0 it calls fn with arg1
 * cast to an interstitial handler and returns Unit; with any other id it calls b on fn with arg1
 * as a String and returns null. A mismatched cast throws ClassCastException.
 */
package ads.mobvista

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import tv.superawesome.sdk.publisher.a_2

private class CallbackAction(
    private val id: Int,
    private val fn: Any,
    private val arg1: Any
) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (fn as (MBBidNewInterstitialHandler) -> Unit).invoke(arg1 as MBBidNewInterstitialHandler)
                Unit
            }
            else -> {
                (fn as a_2).b(arg1 as String)
                null
            }
        }
    }
}
