package ad.adapters

import android.app.Activity
import ads.adapter.AdAdapterListener

/**
 * The rewarded adapter contract that RewardedAdAdapter takes its members from: the mediation shows
 * a loaded rewarded ad over the activity, reporting the show's events to the listener.
 *
 * The two adapter families show in their own form: app.ads3.AbstractRewardedAd (ads.adapter
 * family) overrides showAd with an AdAdapterListener, ads.rewarded.RewardedAdBase (ad.adapters
 * family) overrides show with the AdFormatInfo its callbacks take. The listeners are of different
 * families, so neither form can stand in for the other: a rewarded ad asked in the other family's
 * form refuses.
 */
interface PlayerHolder {
    fun showAd(activity: Activity, listener: AdAdapterListener) {
        throw UnsupportedOperationException("${javaClass.name} shows through show(Activity, AdFormatInfo)")
    }

    fun show(activity: Activity, listener: AdFormatInfo) {
        throw UnsupportedOperationException("${javaClass.name} shows through showAd(Activity, AdAdapterListener)")
    }
}
