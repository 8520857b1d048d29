/*
 * Carries out one renderer load for RtbRendererController and runs inside an AnalyticsRegistry
 * trace. It writes the activity and callback into the controller and maps the bidder parameters
 * into RendererSettings. It then overrides those settings with values from the activity and the
 * controller. Next it picks an MRAID or VAST renderer by the bid type, stores it and the HTML on
 * the controller, and starts the load. When no renderer is picked, the callback receives error
 * code 2 instead.
 */
package app.model

import android.app.Activity
import android.content.pm.ActivityInfo
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.renderer2.common.RendererSettings
import app.renderer.VastRenderer
import mraid.MraidInventoryRenderer
import mraid.PlacementType2
import app.fullscreen2.Insets as DisplayInsets
import app.util.getDefaultUserAgent
import obstructions2.ObstructionsProvider
import mapping.Mappers
import app.fill.LocaleConstants
import tracking.TrackingInfo
import java.lang.ref.WeakReference

internal class RendererLoadTask(
    private val renderer: RtbRendererController,
    private val activity: Activity,
    private val callback: CachedResponseLogTask?,
    private val params: Map<String, Any?>?,
    private val adType: BidType?,
    private val htmlContent: String,
    private val trackingInfo: TrackingInfo?
) : Function0<Unit?> {

    override fun invoke(): Unit? {
        renderer.activityRef = WeakReference(activity)
        renderer.callback = callback
        val rendererSettings: RendererSettings = Mappers.get().convert(params, RendererSettings()) as RendererSettings
        // True only for the INTERSTITIAL placement, which the controller derives from its ad type;
        // it becomes isFullscreen.
        val type = renderer.adUnitType == PlacementType2.INTERSTITIAL
        // True for any requested orientation other than SCREEN_ORIENTATION_PORTRAIT. For example,
        // SCREEN_ORIENTATION_UNSPECIFIED (-1) yields isLandscape = true.
        val portrait =
            activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val appName = activity.getDefaultUserAgent()
        LocaleConstants.cache
        // Safe-area insets come from the activity's obstruction data and are converted field by
        // field to the renderer's Insets type.
        val insets = ObstructionsProvider.forActivity(activity).safeArea.value
        val displayInsets = DisplayInsets(insets.left, insets.top, insets.right, insets.bottom)
        // The mapped settings are copied and overridden with values taken from the activity and
        // the controller: user agent, full screen for interstitials, orientation, safe-area insets.
        val settings = rendererSettings.copy(userAgent = appName, isFullscreen = type, isLandscape = portrait)
            .also { it.insets = displayInsets }
        // The renderer is chosen by the bid type's ordinal
        renderer.adapter = when (adType?.ordinal) {
            // Ordinal 1 selects the MRAID renderer, which also receives the placement type.
            // Reordering the BidType constants would change which renderer each bid gets.
            1 -> {
                MraidInventoryRenderer(
                    renderer.taskExecutorService.scope, renderer.adUnitType,
                    settings, renderer

                )
            }
            // Ordinal 0 selects the VAST renderer. A null bid type or any other ordinal leaves the
            // adapter null.
            0 -> {
                VastRenderer(
                    renderer.taskExecutorService.scope, settings,
                    renderer
                )
            }
            else -> null
        }
        // Stored before loading so that the controller still holds the markup when renderer events
        // arrive.
        renderer.htmlContent = htmlContent
        // If the adapter is null, or its load yields null, the callback gets code 2. With no
        // callback the result is simply null.
        return renderer.adapter?.load(activity, htmlContent) ?: callback?.load(
            2,
            "O7InventoryRenderer not initialized."
        )
    }

}
