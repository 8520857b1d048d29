/*
 * Renders RTB bid markup by picking a VAST renderer for VAST bids and an MRAID renderer for the
 * rest. render first stores the listener and a weak activity reference in inherited state, then
 * builds RendererSettings from the template data and the current activity, creates adPresenter
 * with those settings, and shows the content. The skip flag and ad format are resolved lazily,
 * once each, on first use inside render.
 */
package ads.rtb

import android.app.Activity
import android.content.pm.ActivityInfo
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.renderer2.common.RendererSettings
import fo.SettingsRegistry
import java.lang.ref.WeakReference
import app.rtb.RtbAdapterContext
import mraid.AdFormat
import mraid.MraidInventoryRenderer
import app.network.client.UserAgentProvider
import app.cylalix.OMSettings
import app.renderer.VastRenderer
import ads.execution.TaskExecutor
import ads.execution.TypeNameRegistry

/**
 * Key of the boolean setting whose value is passed to the renderer as isRewarded.
 */
private const val SKIP_ENABLED = "skipEnabled"

internal class RtbHtmlAd (
    private val adTypeId: String,
    rtbFetcher: RtbAdapterContext,
    private val taskExecutorService: TaskExecutor,
    impressionTracking: ImpressionTracker
) : InventoryRenderer(
        adTypeId,
        rtbFetcher,
        taskExecutorService,
        impressionTracking
    )
{
    /**
     * Set only after showContent has been called, and checked in onShown.
     */
    private var lastHtmlContent: String? = null

    private val skipEnabled by lazy { getSettingsOrThrow().getBoolOrDefault(SKIP_ENABLED) }
    /**
     * Derived once from the ad type id; INTERSTITIAL makes the renderer fullscreen, and the format
     * is also given to the MRAID renderer.
     */
    private val adFormat by lazy { AdFormat.fromAdUnitId(adTypeId) }

    override fun render(
        htmlContent: String,
        templatesDataMap: Map<String, Any>?,
        adTypeId: String,
        bidType: BidType,
        ctx: Activity?,
        listener: RendererListener?,
        cylalixAvailable: Boolean,
        publisherName: String,
        appVersionName: String
    ) {
        // A null listener or activity leaves the previously stored one in place instead of
        // clearing it.
        listener?.let { rendererListener = it }
        // A weak reference keeps this renderer from holding the Activity alive.
        ctx?.let { activityRef = WeakReference(it) }
        val isVast = bidType == BidType.VAST
        // A null template map is converted as an empty map, and a null conversion result falls
        // back to default settings.
        val rendererSettings =
            SettingsRegistry.mapper().convert(
                RendererSettings::class.java,
                templatesDataMap ?: emptyMap()
            )
                ?: RendererSettings()

        // isLandscape is true for any orientation other than portrait, including unspecified, and
        // also when ctx is null, since null never equals the portrait constant.
        rendererSettings.copy(
            userAgent = ctx?.let { UserAgentProvider.getUserAgent(it) }.orEmpty(),
            isFullscreen = adFormat == AdFormat.INTERSTITIAL,
            isLandscape = ctx?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            isRewarded = skipEnabled,
            isMraid = !isVast,
            omSettings = OMSettings(cylalixAvailable)
        ).also { settings ->
            adPresenter =
                if (isVast) {
                    // This object is passed as the renderer's callback target.
                    VastRenderer(taskExecutorService.scope, settings, this)
                } else {
                    MraidInventoryRenderer(taskExecutorService.scope, adFormat, settings, this)
                }
            adPresenter?.showContent(ctx, htmlContent)
            lastHtmlContent = htmlContent
        }
    }

    override fun onShown() {
        super.onShown()
        if (lastHtmlContent != null) {
            TypeNameRegistry
        }
    }
}
