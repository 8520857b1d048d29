/*
 * Declares the app-facing ad surface: a setup call, lifecycle hooks, and per-format operations for
 * banners, MRECs, interstitials, rewarded, native, splash and several other named formats. Load
 * calls report through an AdUnitsLifecycleListener, while show and start calls report through an
 * AdUnitsEventListener. The activity parameter is nullable throughout.
 */
package app.adapter

import ads.model.AdEventListener
import ads.model.AdStore
import ads.model.AppInfoProvider
import ads.model.MetadataSource
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixtenix.inventory.api.o7.NetworkingService

interface AdAdapter2 {
    /**
     * The MREC, IxbeVan, ZenmeVia, TalbeVio and Ttftv groups each split loading from showing, and
     * the MREC, IxbeVan and Ttftv banner groups also have their own close or stop call.
     */
    fun loadMrec(activity: Activity?, listener: AdUnitsLifecycleListener)

    fun showMrec(activity: Activity?, mrecContainer: ViewGroup, adUnitsEventListener: AdUnitsEventListener)

    fun closeMrec()

    fun loadIxbeVan(activity: Activity?, listener: AdUnitsLifecycleListener)

    fun showIxbeVan(activity: Activity?, mrecContainer: ViewGroup, listener: AdUnitsEventListener)

    fun closeIxbeVan()

    fun loadZenmeVia(activity: Activity?, listener: AdUnitsLifecycleListener)

    fun showZenmeVia(activity: Activity?, listener: AdUnitsEventListener)

    val isZenmeViaEnabled: Boolean

    fun loadTalbeVio(activity: Activity?, listener: AdUnitsLifecycleListener)

    fun showTalbeVio(activity: Activity?, listener: AdUnitsEventListener)

    fun onResume(activity: Activity?)

    fun onPause(activity: Activity?)

    fun startTtftvBanners(activity: Activity?, adBannerLayout: ViewGroup, listener: AdUnitsEventListener)

    fun stopTtftvBanners()

    fun loadTtftvInterstitial(activity: Activity?, listener: AdUnitsLifecycleListener)

    fun showTtftvInterstitial(activity: Activity?, listener: AdUnitsEventListener)

    fun preloadAdjustableBanners(activity: Activity?, listener: AdUnitsLifecycleListener)

    fun stopAdjustableBanners()

    fun loadInterstitial(activity: Activity?, adUnitsLifecycleListener: AdUnitsLifecycleListener)

    fun loadRewarded(activity: Activity?, adUnitsLifecycleListener: AdUnitsLifecycleListener)

    fun loadNative(activity: Activity?, listener: AdUnitsLifecycleListener)

    /**
     * Callers pass the call-to-action views, keyed by name, alongside the listener.
     */
    fun showNative(activity: Activity?, adUnitsEventListener: AdUnitsEventListener, callsToActionViews: Map<String, View>)

    fun startAdjustableBanners(
        activity: Activity?,
        adBannerLayout: ViewGroup,
        bannersLifecycleListener: AdUnitsEventListener
    )

    fun bannerPositionChanged()

    fun appConfigUpdated()

    /**
     * Takes the platform context plus networking, metadata, event, app-info and ad-store
     * dependencies in a single call.
     */
    fun init(
        context: Context,
        networkingService: NetworkingService,
        metadataSource: MetadataSource,
        adEventListener: AdEventListener,
        appInfoProvider: AppInfoProvider,
        adStore: AdStore
    )

    /**
     * The return type is nullable, so callers must allow for there being no icon path.
     */
    fun getTalbeVioIconPath(): String?

    val externalDangerousPermissions: List<String>

    fun isTalbeVioEnabled(): Boolean

    fun startBanners(
        activity: Activity?,
        adBannerLayout: ViewGroup,
        bannersLifecycleListener: AdUnitsEventListener
    )

    fun bannerMaxHeight(): Int

    fun stopBanners()

    fun loadSplash(activity: Activity?, listener: AdUnitsLifecycleListener)

    fun showSplash(activity: Activity?, listener: AdUnitsEventListener)

    fun showInterstitial(activity: Activity?, adUnitsEventListener: AdUnitsEventListener)

    fun showRewarded(activity: Activity?, event: AdUnitsEventListener)
}
