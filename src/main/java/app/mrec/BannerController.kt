/*
 * Places one banner into at most one container at a time and remembers the last config, so later
 * screens can reuse it through showIfConfigured. The container is held weakly, so once the view is
 * collected the controller treats the banner as not placed.
 */
package app.mrec

import android.view.ViewGroup
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import java.lang.ref.WeakReference

class BannerController(private val banner: Banner, private val billing: Billing) {

    private var containerRef: WeakReference<ViewGroup>? = null
    private var config: ConfigResponse? = null

    fun hide(container: ViewGroup) {
        val currentContainer = containerRef?.get() ?: return
        if (container == currentContainer) {
            banner.hide()
            containerRef = null
        }
    }

    /**
     * Returns null without showing anything until show has been called at least once.
     */
    fun showIfConfigured(screen: AdScreen, container: ViewGroup): Unit? =
        config?.let { show(screen, it, container) }

    fun show(screen: AdScreen, config: ConfigResponse, container: ViewGroup) {
        // The config is stored before the checks below, so even a call that gets rejected still
        // enables showIfConfigured.
        this.config = config

        val prevContainer = containerRef?.get()
        if (container == prevContainer) {
            return
        }

        if (billing.isPaidUser()) {
            return
        }

        // A null anywhere in this chain counts as the screen not being listed.
        if (config.adConfig?.banner?.showOnScreens?.contains(screen.screenId) != true) {
            return
        }

        prevContainer?.let { hide(it) }
        containerRef = WeakReference(container)
        banner.show(container)
    }
}
