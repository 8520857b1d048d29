package ad.adapters

import android.app.Activity
import ads.adapter.AdAdapterListener

/**
 * The rewarded adapter contract that RewardedAdAdapter takes its members from: the mediation shows
 * a loaded rewarded ad over the activity, reporting the show's events to the listener.
 */
interface PlayerHolder {
    fun showAd(activity: Activity, listener: AdAdapterListener)
}
