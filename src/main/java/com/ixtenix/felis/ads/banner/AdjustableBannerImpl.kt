/*
 * Connects BannerBase hooks to the ads provider's adjustable-banner calls. load preloads on the
 * given scope and passes the result to the caller's callbacks. loadBanner and unloadBanner start
 * and stop adjustable banners in a root view. When the provider is null, every provider call is
 * skipped, so neither onLoad nor onFail ever fires.
 */
package com.ixtenix.felis.ads.banner

import ads3.AdUnitLoadListener
import ads3.AdsProvider
import app.ads.EnvironmentInfo
import android.app.Activity
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import app.ads8.BannerBase
import ads3.AdUnitEventListener
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdjustableBannerImpl(
    private val scope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    private val adsManager: AdsProvider?,
    private val activity: Activity,
    environmentInfo: EnvironmentInfo,
) : BannerBase(scope, mainDispatcher, adsManager, environmentInfo),
    AdjustableBanner,
    DefaultLifecycleObserver {
    /**
     * Returns at once, because the preload runs in a coroutine; onLoad or onFail is called later
     * from the provider's listener, not during this call.
     */
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch {
            adsManager?.preloadAdjustableBanners(activity, object: AdUnitLoadListener {
                override fun onAdLoaded(units: AdUnits) {
                    onLoad()
                }

                override fun onAdLoadFailed(units: AdUnits) {
                    onFail()
                }
            })
        }
    }

    /**
     * Position is ignored for adjustable banners, and the request never reaches the provider.
     */
    override fun align(to: Banner.Position) {
        // no-op
    }

    override fun loadBanner(
        adProvider: AdsProvider,
        root: FrameLayout,
        showCallback: AdUnitEventListener,
    ) {
        adsManager?.startAdjustableBanners(activity, root, showCallback)
    }

    override fun unloadBanner(adProvider: AdsProvider) {
        adsManager?.stopAdjustableBanners()
    }
}
