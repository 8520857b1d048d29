package app.ads.provider

import android.app.Activity
import mediation.Adapter

/**
 * A network's full-screen ad provider (interstitial, rewarded, splash): the mediation adapter that
 * wraps it (ads/adapters) loads and shows its ad through these calls and hears back through [AdCallback2].
 */
interface AdProviderFactory : Adapter {
    fun load(activity: Activity, callback: AdCallback2)
    fun show(activity: Activity)
    fun onPause(activity: Activity)
    fun destroy()
}
