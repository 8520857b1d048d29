/*
 * Serves a medium-rectangle AdMob banner by passing load and show to an inner AdmobBannerAdapter
 * built from the same placements, payload, hybrid flag and services; release, destroy and onPause
 * do nothing.
 */
package ads.admob3

import android.app.Activity
import android.view.View
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.provider.AdProvider
import com.google.android.gms.ads.AdSize

class AdmobBannerAdapter2(
    placements: Map<String, String>,
    payload: Map<String, Any>,
    isHybrid: Boolean,
    appServices: AppServices
) : AdProvider {

    /**
     * Built once with the adapter, so every load and show call reaches the same inner instance.
     */
    val delegate: AdmobBannerAdapter = AdmobBannerAdapter(AdSize.MEDIUM_RECTANGLE, placements, payload, isHybrid, appServices)

    override fun load(activity: Activity, callback: AdCallback2) {
        return delegate.load(activity, callback)
    }

    override fun show(): View? {
        return delegate.show()
    }

    override fun release() {}

    override fun destroy() {}

    override fun onPause(activity: Activity) {}
}
