/*
 * Reports promo open, close and creative-show events to analytics for a news placement request,
 * and queues follow-up work on shared executors. Each event is tagged 1 or 0 depending on whether
 * the NewsManager still treats the request as current. Each event also carries the ad unit id read
 * from tracker. impressionMask is per-handler state. showCreative sets a bit for a creative slot
 * once it queues that slot's impression URL fetch, and onOpen or onClose clear every bit, so a
 * slot's impression is queued again only after one of them.
 */
package app.promo.news

import androidx.media3.exoplayer.audio.e_2
import app.analytics.AnalyticsRegistry
import app.content.PlacementRequest
import app.events.PromoOpenEvent
import app.events2.CreativeShowEvent
import app.loading.Loader
import ui.NameInterner
import app.media.util.MediaHelper
import app.platform.PromoCloseEvent
import app.player4.MultiActionTask
import app.plugins.PluginService
import app.ui.UrlFetchTask
import app.util.StringUtil
import app.compat.CoroutineExecutors as AppExecutors
import java.util.Arrays
import java.util.ServiceConfigurationError

open class NewsInteractionHandler {
    private var pending = false
    /**
     * Bit set of creative slots whose impression URL has been queued; bit n stands for slot n, and
     * onOpen and onClose reset it to 0.
     */
    private var impressionMask = 0
    lateinit var manager: NewsManager
    lateinit var tracker: AdmobIbaConfigurator
    var closed = false
    lateinit var language: String

    companion object {
        val LOG = NameInterner.intern("NewsInteraction")

        @JvmStatic
        fun checkHandlerRegistered(request: PlacementRequest, item: AdErrorMapper) {
            (request.preparer as NewsPreparer).getReadyItems().indexOf(item)
        }
    }

    /**
     * Returns its argument unchanged; it is open, so subclasses may replace it.
     */
    open fun passThrough(s: String): String = s

    open fun onClose(request: PlacementRequest): Boolean {
        val current = manager.isCurrent(request)
        pending = false
        impressionMask = 0
        val analytics = AnalyticsRegistry.getAnalytics()
        // The event carries 1 when this request is still the manager's current one by identity,
        // else 0, so stale requests are still tracked but marked.
        val result = if (current) 1L else 0L
        val unitId = tracker.adUnitId()
        val dataKey = (request.data as NewsData).key().toString()
        analytics.track(
            PromoCloseEvent(
                groupId = "promo-main",
                eventId = "close",
                itemId = dataKey,
                value = result,
                data = unitId,
                critical = true
            )
        )
        return current
    }

    /**
     * Takes index 0 of a freshly filtered ready list, so it throws IndexOutOfBoundsException when
     * every item is missing or expired.
     */
    open fun getFirstItem(request: PlacementRequest): AdErrorMapper {
        return (request.preparer as NewsPreparer).getReadyItems()[0]
    }

    open fun onOpen(request: PlacementRequest): Boolean {
        val current = manager.isCurrent(request)
        pending = false
        impressionMask = 0
        val analytics = AnalyticsRegistry.getAnalytics()
        val result = if (current) 1L else 0L
        val unitId = tracker.adUnitId()
        val dataKey = (request.data as NewsData).key().toString()
        analytics.track(
            PromoOpenEvent(
                groupId = "promo-main",
                eventId = "open",
                itemId = dataKey,
                value = result,
                data = unitId,
                critical = true
            )
        )
        // Unlike onClose, opening also queues a MultiActionTask for the request on the network
        // executor after the event is tracked.
        AppExecutors.networkExecutor.execute(MultiActionTask(request, 1))
        return current
    }

    open fun showCreative(request: PlacementRequest, item: AdErrorMapper): Boolean {
        checkHandlerRegistered(request, item)
        val current = manager.isCurrent(request)
        val ctx = manager.context
        val iterator: Iterator<PluginService> = try {
            Arrays.asList(*emptyArray<PluginService>()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val list = ArrayList<Loader>()
        while (iterator.hasNext()) {
            val loader: Loader = iterator.next()
            loader.load(ctx)
            list.add(loader)
        }
        // At most one PluginService may be found; two or more throw IllegalStateException with the
        // class name quoted in the message.
        if (list.size > 1) {
            throw IllegalStateException(
                MediaHelper.appendClassName(
                    PluginService::class.java,
                    StringBuilder("Multiple implementations available when expecting only one for: '"),
                    '\''
                )
            )
        }
        val service = list.firstOrNull() as PluginService?
        if (service != null) {
            service.stop()
        }
        pending = false
        val analytics = AnalyticsRegistry.getAnalytics()
        val result = if (current) 1L else 0L
        val unitId = tracker.adUnitId()
        val creativeKey = item.creative.key().toString()
        analytics.track(
            CreativeShowEvent(
                groupId = "promo-main",
                eventId = "creative-show",
                itemId = creativeKey,
                value = result,
                data = unitId
            )
        )
        AppExecutors.networkExecutor.execute(e_2(28, request, item))
        val video = item.video
        // Content type suffix appended to the impression URL: video only when a video is attached
        // and reports isVideo, otherwise static.
        val r = if (video != null && video.isVideo()) "&cT=video" else "&cT=static"
        val creative = item.creative
        if (StringUtil.hasText(creative.impressionUrl)) {
            // Each slot's impression is reported only once
            val idx = 1 shl creative.slot
            // Example: slot 3 gives idx 8; with mask 0 the URL is fetched and mask becomes 8, so a
            // second show of slot 3 skips the fetch while slot 1 (idx 2) still fires.
            if ((impressionMask and idx) != idx) {
                val impr = "${creative.impressionUrl}$r"
                AppExecutors.defaultExecutor.execute(UrlFetchTask(this, impr, "Error in impression response"))
                impressionMask = impressionMask or idx
            }
        }
        return current
    }
}
