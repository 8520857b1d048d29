/*
 * Shows one Banner in at most one container at a time and remembers the latest config so
 * showWithLastConfig can reuse it. showBanner records the config, then checks billing and the
 * screen list before moving the banner. hideBanner clears it only for the tracked container.
 */
package io

import android.view.ViewGroup
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.videogallery.jw.domain.AdPositionData
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import java.lang.ref.WeakReference

internal class BannerController(
    private val banner: Banner,
    private val billing: Billing,
) {
    private var lastConfig: ConfigResponse? = null
    /**
     * Held weakly so the container can be collected; a cleared reference reads as no container.
     */
    private var containerRef: WeakReference<ViewGroup>? = null


    fun showBanner(placement: AdPlacement, config: ConfigResponse, container: ViewGroup) {
        // Stored before any early return, so a later showWithLastConfig has it even when this call
        // shows nothing.
        lastConfig = config

        val currentContainer = containerRef?.get()
        // The banner is already in this container, so it is not shown again.
        if (currentContainer == container) return
        if (billing.isReady()) return

        val consentConfig: AdPositionData? = config.adConfig?.banner ?: return
        val showScreens = consentConfig?.showOnScreens

        // The banner is shown only when showOnScreens contains placement.name; a null list counts
        // as not contained.
        if (showScreens?.contains(placement.name) != true) return

        if (currentContainer != null) {
            hideBanner(currentContainer)
        }

        containerRef = WeakReference(container)
        banner.show(container)
    }

    fun hideBanner(container: ViewGroup) {
        val oldContainer = containerRef?.get()
        if (container == oldContainer) {
            banner.hide()
            containerRef = null
        }
    }

    fun showWithLastConfig(placement: AdPlacement, container: ViewGroup) {
        val cfg = lastConfig ?: return
        showBanner(placement, cfg, container)
    }
}
