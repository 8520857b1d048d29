/*
 * Runs one deferred action picked by kind, casting source and secondary to the types that kind
 * expects. A mismatched pair throws ClassCastException.
 */
package app.obstruction

import android.app.Activity
import android.hardware.display.DisplayManager
import ads.mobvista.MintegralInterstitial
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler

/**
 * Deferred action: kind 0 unregisters a display listener,
 * any other kind loads a Mintegral interstitial for the given activity.
 */
class ListenerTask(
    val source: Any,
    val secondary: Any,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // Kind 0 returns Unit from the unregister call.
            0 -> (source as DisplayManager).unregisterDisplayListener(secondary as DisplayChangeListener)
            else -> {
                val itl = source as MintegralInterstitial
                val ctx = secondary as Activity
                // The listener is created first so that the same object is handed to the handler
                // below.
                itl.interstitialListener = itl.MintegralListener()
                val placement = itl.placementData.placement
                val unitId = itl.placementData.unitId
                val handler = MBNewInterstitialHandler(ctx.applicationContext, placement, unitId)
                handler.setInterstitialVideoListener(itl.interstitialListener)
                handler.load()
                // The handler is stored only after load() is called, and this branch returns null.
                itl.interstitialHandler = handler
                null
            }
        }
    }
}
