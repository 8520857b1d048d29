package com.ixtenix.inventory.navidad.core.adapters

import android.app.Activity
import ads.adapter.AdAdapterListener

/**
 * A full-page (interstitial) ad adapter: on top of [AdAdapter] it shows its loaded ad over the
 * given activity, reporting the show's events to the listener.
 */
interface FullpageAdAdapter : AdAdapter {
    fun showAd(activity: Activity, listener: AdAdapterListener)
}
