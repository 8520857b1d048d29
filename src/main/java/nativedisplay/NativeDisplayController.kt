package nativedisplay

import ads.execution.TaskExecutor
import ads.inlinedisplay.InlineAdDisplayController
import adapter.NativeAdPlaceholderViews
import adapter.api.NativeAdViews
import analytics.EventPayloadBuilder
import android.app.Activity
import android.view.View
import app.adapter.AdUnitsEventListener
import app.ads.overlay.AppServices
import app.ads2.BaseShowableAdapter
import com.ixtenix.inventory.api.core.AdUnits
import display.AdCache
import display.DisplayState
import display.FullscreenDisplayController
import nativeads.AbstractNativeAdapter

/**
 * The display of the native unit: a loaded native adapter's ad is bound into the views the engine
 * attaches it to (by the native views' names); any other loaded ad is shown full screen by its
 * adapter (the native renderer). It is ready while an ad is loaded.
 */
class NativeDisplayController(
    adDisplayRegistry: AdCache, adUnitResultProcessor: DisplayState, taskExecutorService: TaskExecutor,
    appServices: AppServices, adEventUtil: EventPayloadBuilder, adUnitId: AdUnits,
) : FullscreenDisplayController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices,
    adEventUtil, adUnitId),
    InlineAdDisplayController {

    override val isReady: Boolean get() = adDisplayRegistry.next() != null

    override fun attach(activity: Activity?, listener: AdUnitsEventListener, requiredViews: Map<String, View>) {
        val result = adDisplayRegistry.next()
        val adapter = result?.adapter?.takeIf { it is AbstractNativeAdapter || it is BaseShowableAdapter } ?: return show(activity, listener)
        val views = PLACEHOLDER_NAMES.map { requiredViews[it] ?: return show(activity, listener) }
        if (activity == null) return show(activity, listener)
        // The unit's show events reach the listener through the format, as a full-page start's do.
        val format = ShowFormat(adUnitId, listener)
        if (adapter is AbstractNativeAdapter) adapter.stateManager?.setListener(format)
        taskExecutorService.executeOnMainThread {
            when (adapter) {
                is AbstractNativeAdapter -> adapter.showNative(activity, format, NativeAdPlaceholderViews(views[0], views[1], views[2], views[3], views[4]))
                // The ads.adapter family's native adapters (the registry factories') bind into the same views, and
                // report their show to a show listener, as a full-page showAd does.
                is BaseShowableAdapter -> adapter.show(activity, ShowListener(adUnitId, listener), NativeAdViews(PLACEHOLDER_NAMES.zip(views).toMap()))
            }
        }
        adUnitResultProcessor.onDisplayed(result)
    }

    override fun dismiss() {}

    private companion object {
        /** The native views' names of the icon, media container, title, body and call-to-action button. */
        val PLACEHOLDER_NAMES = listOf("NativeAdsIconView", "NativeAdsMediaView", "NativeAdsTitleLabel",
            "NativeAdsDescriptionLabel", "NativeAdsCtaButton")
    }
}
