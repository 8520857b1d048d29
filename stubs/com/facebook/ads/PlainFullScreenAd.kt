// Part of the Meta Audience Network stand-in: what its interstitial and rewarded video ads share.
// A load holds a plain ad and tells the listener's onAdLoaded on the main thread (where a test's
// own call set InterstitialAd.noFill it tells onError with the no-fill code 1001 instead); a show
// puts the plain ad on the screen once (adstandin.PlainAd), a tap on it being a click.
package com.facebook.ads

import adstandin.PlainAd
import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class PlainFullScreenAd<L : AdListener>(private val context: Context) : Ad {
    private var loaded = false
    private var listener: L? = null

    protected fun load(adListener: L?) {
        listener = adListener
        val fill = !InterstitialAd.noFill
        Handler(Looper.getMainLooper()).post {
            loaded = fill
            if (fill) listener?.onAdLoaded(this)
            else listener?.onError(this, AdError(AdError.NO_FILL_ERROR_CODE, "No fill"))
        }
    }

    fun isAdLoaded(): Boolean = loaded

    /** The plain ad has no validity of its own: it is never invalidated while held. */
    fun isAdInvalidated(): Boolean = false

    /** Shows the loaded ad once: [onShown] once it is on screen, [onClosed] as the user leaves it. */
    protected fun showPlain(onShown: (L?) -> Unit, onClosed: (L?) -> Unit): Boolean {
        if (!loaded) return false
        loaded = false
        val events = listener
        PlainAd.showFullScreen(context, "Meta",
            onShown = { onShown(events) },
            onClick = { events?.onAdClicked(this) },
            onClosed = { onClosed(events) })
        return true
    }

    fun destroy() {
        loaded = false
        listener = null
    }
}
