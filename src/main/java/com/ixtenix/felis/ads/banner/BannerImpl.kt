/*
 * Runs the standard banner through the ads provider: loadBanner and unloadBanner start and stop
 * banners in the given root. align moves the banner container to the top or bottom of its
 * ConstraintLayout parent. Alignment is launched on the main dispatcher because it changes view
 * layout params.
 */
package com.ixtenix.felis.ads.banner

import ads3.AdsProvider
import app.ads.EnvironmentInfo
import android.app.Activity
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import app.ads8.BannerBase
import ads3.AdUnitEventListener
import java.util.Objects
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BannerImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val adsManager: AdsProvider?,
    private val activity: Activity,
    environmentInfo: EnvironmentInfo,
) : BannerBase(scope, mainDispatcher, adsManager, environmentInfo), DefaultLifecycleObserver {
    override fun align(to: Banner.Position) {
        scope.launch(mainDispatcher) {
            val container = getContainer()
            // Only a container inside a ConstraintLayout is realigned; otherwise its params are
            // left as they are, but the provider is still told the position changed.
            if (container != null && container.layoutParams is ConstraintLayout.LayoutParams) {
                val params = container.layoutParams as ConstraintLayout.LayoutParams
                when (to) {
                    Banner.Position.TOP -> {
                        // We need to align banner top to container top.
                        params.topToTop = 0 // parent
                        params.bottomToBottom = -1 // unset
                    }
                    Banner.Position.BOTTOM -> {
                        // We need to align banner bottom to container bottom.
                        params.topToTop = -1 // unset
                        params.bottomToBottom = 0 // parent
                    }
                }
                // Reassigning layoutParams makes the view pick up the edited constraints; changing
                // the object alone does not request a new layout.
                container.layoutParams = params
            } else {
                // container is missing or not laid out in a ConstraintLayout
                Objects.toString(to)
                Objects.toString(getContainer()?.layoutParams)
            }
            // Runs after either branch, so the provider is notified even when no alignment was
            // applied.
            adsManager?.bannerPositionChanged()
        }
    }

    override fun loadBanner(
        adProvider: AdsProvider,
        root: FrameLayout,
        showCallback: AdUnitEventListener,
    ) {
        adsManager?.startBanners(activity, root, showCallback)
    }

    override fun unloadBanner(adProvider: AdsProvider) {
        adsManager?.stopBanners()
    }
}
