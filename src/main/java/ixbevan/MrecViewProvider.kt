/*
 * Supplies MREC ad views and manages the container they go into. getProviderAdView casts the
 * adapter to MrecAdAdapter and lets it build its own view with the show callback. attach swaps in
 * the app's container. It creates the layout configurator only once.
 */
package ixbevan

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.adapter.AdAdapterListener
import app.layout.AdContainerProvider
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

class MrecViewProvider : AdContainerProvider() {
    override fun getProviderAdView(
        adAdapter: AdAdapter,
        adAdapterShowCallback: AdAdapterListener,
    ): View {
        val mrecAd = adAdapter as MrecAdAdapter
        return mrecAd.createAdView(adAdapterShowCallback)
    }

    override fun attach(
        activity: Activity,
        appAdContainer: ViewGroup?,
    ) {
        requireNotNull(appAdContainer) { "appAdContainer must not be null!" }

        // Views are cleared from the old container first, so the ad never sits in two containers.
        adContainer?.removeAllViews()

        adContainer = appAdContainer

        // A configurator made on an earlier attach is kept, even when a later attach passes a
        // different activity.
        if (adAdContainer == null) {
            adAdContainer = MrecLayoutConfigurator(activity)
        }
    }
}
