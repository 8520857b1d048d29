/*
 * Loads a MediumRectangle ad for one owning fragment and shows it in a container once loading
 * finishes. loadMrec claims ownership and starts the load. showMrec shows the ad at once if it is
 * loaded, or else stores a pending request that onLoad replays. hideMrec closes the ad and
 * releases ownership. Calls from any fragment other than the current owner are ignored.
 */
package io

import android.view.ViewGroup
import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import app.videogallery2.BaseVideoGalleryFragment

internal class MrecController(
    private val mrec: MediumRectangle,
    private val billing: Billing,
) {
    private var fragment: BaseVideoGalleryFragment<*, *>? = null

    private var loaded = false
    /**
     * Show request that arrived before loading finished; onLoad or loadMrec replays it.
     */
    private var pendingScreen: Pair<AdPlacement, ViewGroup>? = null
    private var shown = false

    fun loadMrec(fragment: BaseVideoGalleryFragment<*, *>, screen: AdPlacement, config: ConfigResponse) {
        // The previous owner's ad is closed before the checks, so a call that is then rejected
        // still hides it.
        this.fragment?.let { hideMrec(it) }
        if (billing.isReady()) return

        val adConfigPipeline = config.adConfig ?: return
        val mrecPipeline = adConfigPipeline.mrec ?: return
        val onScreens = mrecPipeline.showOnScreens
        if (screen.name !in onScreens) return

        this.fragment = fragment
        shown = false
        if (loaded) {
            loaded = true
            pendingScreen?.let { pending ->
                showMrec(fragment, pending.first, pending.second)
                pendingScreen = null
            }
        } else {
            // The result arrives through onLoad or onFail.
            mrec.load(::onLoad, ::onFail)
        }
    }

    fun showMrec(fragment: BaseVideoGalleryFragment<*, *>, currentScreen: AdPlacement,  container: ViewGroup) {
        if (fragment != this.fragment) return

        if (this.loaded) {
            shown = true
            mrec.show(container)
        } else {
            this.pendingScreen = Pair(currentScreen, container)
        }
    }

    fun hideMrec(fragment: BaseVideoGalleryFragment<*, *>) {
        if (fragment != this.fragment) return

        mrec.close()
        this.fragment = null
        pendingScreen = null
        // A loaded ad that was never shown keeps loaded true, so the next loadMrec skips
        // mrec.load.
        if (shown) {
            loaded = false
        }
    }

    private fun onLoad() {
        this.loaded = true
        // After hideMrec the owner is null, so a load that finishes late shows nothing.
        fragment?.let { fragment ->
            pendingScreen?.let { pending ->
                showMrec(fragment, pending.first, pending.second)
                pendingScreen = null
            }
        }
    }

    private fun onFail() {
        loaded = false
    }
}
