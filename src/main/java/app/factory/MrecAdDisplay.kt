/*
 * Presenter that renders an MREC adapter's own view and attaches it to an app-supplied container.
 * It lazily creates one MrecAdViewConfigurator layout and keeps it across rebinds.
 */
package app.factory

import ad.adapters.AdFormatInfo
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.container2.AdPresenter
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

class MrecAdDisplay : AdPresenter<AdAdapter>() {
    override fun getProviderAdView(adAdapter: AdAdapter, adAdapterShowCallback: AdFormatInfo): View? {
        // Throws ClassCastException for any adapter that is not an MrecAdAdapter.
        return (adAdapter as MrecAdAdapter).createView(adAdapterShowCallback)
    }

    override fun bindTo(activity: Activity?, appAdContainer: ViewGroup?) {
        if (appAdContainer == null) {
            throw IllegalArgumentException("appAdContainer must not be null!")
        }
        // This clears every child of the previous container, not only the ad view.
        parentContainer?.removeAllViews()

        parentContainer = appAdContainer

        // The layout is created once and reused for later containers, even when a different
        // activity is passed.
        if (adView == null) {
            adView = MrecAdViewConfigurator(activity)
        }
    }
}
