/*
 * Builds a Mintegral new-interstitial handler from the placement data with the application
 * context. It attaches a freshly created listener, starts loading, and keeps the handler on the
 * MintegralInterstitial; the function always returns null.
 */
package app.mobvista

import android.app.Activity
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler

/**
 * Creates the Mintegral interstitial handler for this placement and starts loading it.
 */
fun MintegralInterstitial.loadInterstitial(activity: Activity): Unit? {
    listener = this.InterstitialListener()
    val data = placementData
    val placement = data.placement
    val unitId = data.unitId
    val listener = this.listener
    val handler = MBNewInterstitialHandler(activity.applicationContext, placement, unitId)
    handler.setInterstitialVideoListener(listener)
    handler.load()
    interstitialHandler = handler
    return null
}
