/*
 * Holds the app's ad inventories and links them to the host lifecycle and to the ads part of the
 * config. Building an instance registers it as a lifecycle observer and subscribes to config
 * changes. Each change calls onAppConfigUpdated, which forwards to the optional adapter. On resume
 * and pause it restores or hides the banner, but only when the adjustable banner is supported for
 * the activity. Each of these two steps runs inside a performance measurement. The subscription
 * outlives stops and pauses and ends only when the lifecycle reaches onDestroy.
 */
package app.inventory

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.adapter.AdAdapter2
import app.ads2.InterstitialInventory
import app.zenmevia.ZenmeViaInventory
import app.performance.PerformanceTracker
import app.session.SplashAdInventory
import ads.model.AdStore
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.inventory.banner.AdjustableBanner
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.ixbevan.IxbeVan
import com.ixtenix.felis.inventory.nat.NativeInventory
import inventory.FullScreenAdInventory
import ui.session.TalbeVioInventory

internal class InventoryImpl(
    override val banner: Banner,
    private val adjustableBanner: AdjustableBanner,
    override val interstitial: InterstitialInventory?,
    override val secondaryAd: FullScreenAdInventory?,
    override val zenmeVia: ZenmeViaInventory,
    override val talbeVio: TalbeVioInventory,
    override val ixbeVan: IxbeVan,
    override val splashAd: SplashAdInventory,
    override val nativeInventory: NativeInventory,
    override val talkingTomAndFriendsTv: Inventory.AdSlots,
    private val appConfig: AdAdapter2?,
    override val adProviderService: AdStore,
    private val activity: Activity,
    private val performanceTracker: PerformanceTracker,
    lifecycle: Lifecycle,
    config: Config
) : Inventory,
    DefaultLifecycleObserver {

    /**
     * LiveData built from the config, mapped to its ads section.
     */
    private val adsLiveData = config.createLiveData { it.getAds() }
    /**
     * Held in a field because the same instance passed to observeForever must be given to
     * removeObserver.
     */
    private val adsObserver = FunctionObserver<Any?> { onAppConfigUpdated(true) }

    //region: init
    init {
        lifecycle.addObserver(this)
        // Removed on destroy. Any change to the ads part triggers
        // onAppConfigUpdated(true); the emitted value is ignored.
        adsLiveData.observeForever(adsObserver)
    }
    //endregion

    //region: LifecycleObserver implementation
    override fun onCreate(owner: LifecycleOwner) = Unit
    override fun onStart(owner: LifecycleOwner) = Unit
    override fun onStop(owner: LifecycleOwner) = Unit
    override fun onDestroy(owner: LifecycleOwner) {
        adsLiveData.removeObserver(adsObserver)
    }

    override fun onResume(owner: LifecycleOwner) {
        performanceTracker.measure("OnResumeInventory") {

            if (adjustableBanner.isSupported(activity)) {
                // Only a banner still marked visible is shown again, so one hidden on purpose
                // stays hidden after resume.
                if (banner.isVisible()) {
                    banner.show()
                }
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        performanceTracker.measure("OnPauseInventory") {

            if (adjustableBanner.isSupported(activity)) {
                // Hides without checking visibility, the counterpart of the conditional show in
                // onResume.
                banner.hide()
            }
        }
    }
    //endregion

    //region: Inventory implementation
    override fun onAppConfigUpdated(configUpdated: Boolean) {
        // With no adapter this does nothing, and the configUpdated argument is not used in either
        // case.
        appConfig?.appConfigUpdated()
    }

    /**
     * True only when an adapter was passed in.
     */
    override val isConfigured: Boolean
        get() = appConfig != null
    //endregion
}
