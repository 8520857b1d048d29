package app.ads.provider

import android.app.Activity
import android.view.View
import mediation.Adapter

/**
 * A network's MREC provider: the mediation adapter that wraps it loads its ad through these calls,
 * hears back through [AdCallback2] and places the view [show] returns.
 */
interface AdProvider : Adapter {
    fun load(activity: Activity, callback: AdCallback2)
    fun show(): View?
    fun release()
    fun destroy()
    fun onPause(activity: Activity)
    fun resume() {}
}
