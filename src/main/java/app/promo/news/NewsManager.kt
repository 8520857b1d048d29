/*
 * Drives the lifecycle of the current news placement request and reports its readiness to the
 * host. start registers the tracker and optionally wipes cached creatives. It then replays any
 * cached response into the subclass's processResponse and asks the config loader to load, whose
 * results arrive through onNewsLoaded. currentRequest is the only request whose preparation and
 * readiness count, and readiness checks compare against it by identity. notifyReady pushes the
 * ready flag and placement policies to the host's view.
 */
package app.promo.news

import android.content.Context
import app.analytics.AnalyticsRegistry
import app.content.PlacementRequest
import app.content.ResourceResolver
import app.events2.PromoErrorEvent
import ui.NameInterner
import app.talbevio.TalbeVioData
import app.talbevio.TalbeVioRequest
import app.platform.PromoErrorDetails
import app.registry.ListenerRegistry
import app.util.StringUtil
import app.util4.PackageUtil
import kotlin.jvm.internal.m0_2
import org.json.JSONObject
import java.io.File
import java.util.Date

abstract class NewsManager : BannerService {
    lateinit var context: Context
    lateinit var config: MintegralLoader
    lateinit var listeners: ListenerRegistry
    private lateinit var resolver: ResourceResolver
    lateinit var tracker: AdmobIbaConfigurator
    private lateinit var cacheDir: String
    private var ready: Boolean = false

    private var currentRequest: PlacementRequest? = null
    private var callback: PromoHost.NewsHostListener? = null

    companion object {
        val LOG = NameInterner.intern("NewsManager")
    }

    abstract fun processResponse(response: JSONObject, cacheValid: Boolean)
    open fun onPrepared(request: PlacementRequest) {
        if (!isCurrent(request)) return
        val items = (request.preparer as NewsPreparer).getReadyItems()
        // Ready items exclude expired creatives, so a prepared request can still end in an error
        // report instead of readiness.
        if (items.isEmpty()) {
            reportError("no-valid-creatives")
            return
        }
        onReady(request)
    }
    open fun onReady(request: PlacementRequest) {
        tracker.track_ready(request.data as NewsData)
        notifyReady(request, true)
    }
    final override fun onNewsLoaded(response: JSONObject, fetchTimestamp: Date, fromCache: Boolean) {
        processResponse(response, fromCache)
    }
    open fun start(listener: PromoHost.NewsHostListener) {
        callback = listener
        cacheDir = getCachePath()
        // Locks the shared list so adding the tracker does not interleave with other code
        // synchronizing on it.
        synchronized(listeners.items) {
            listeners.items.add(tracker)
        }
        if (config.clearCache) {
            clearCache(true)
        }
        val loader = config
        // The cached response is processed before the fresh load starts, with its validity flag
        // passed as cacheValid.
        loader.cachedResponse?.let { processResponse(it, loader.cacheValid) }
        config.load(this)
    }
    open fun clearCache(deleteFiles: Boolean) {
        if (deleteFiles) {
            try {
                // Deletion failures are swallowed; the current request and readiness are reset
                // either way.
                m0_2.e(File(getCachePath()))
            } catch (t: Exception) {
            }
        }
        currentRequest = null
        // currentRequest is now null, so passing null passes the identity guard in notifyReady and
        // broadcasts not ready.
        notifyReady(null, false)
    }
    fun getCachePath(): String = File(context.filesDir.path, "promocreatives").path

    fun reportError(reason: String) {
        val z = true
        // The basic error event needs the promo-error flag; the details event, which adds the
        // cached response text, additionally needs promo-error-details.
        if (z == AnalyticsRegistry.getAnalytics().getFlag("promo-error")) {
            AnalyticsRegistry.getAnalytics().post(PromoErrorEvent(reason, ""))
            if (z == AnalyticsRegistry.getAnalytics().getFlag("promo-error-details")) {
                AnalyticsRegistry.getAnalytics().post(PromoErrorDetails(reason, "", config.cachedResponse.toString()))
            }
        }
    }
    fun isCurrent(request: PlacementRequest): Boolean {
        val current = currentRequest
        return current != null && request === current
    }
    fun hasUnavailablePlacements(data: NewsData): Boolean {
        var count = 0
        for (i1 in data.placements.indices) {
            val placement = data.placements[i1]
            if (StringUtil.hasText(placement.packageName) && PackageUtil.isPackageInstalled(context, placement.packageName)) {
                count++
            }
        }
        // Counts placements whose package name has text and is installed; example: 3 placements
        // with 2 installed gives true, and an empty list gives false.
        return data.placements.size != count
    }
    fun notifyReady(request: PlacementRequest?, readyStatus: Boolean) {
        // Stale requests are dropped by identity, so only the current one can change ready.
        if (request !== currentRequest) return
        ready = readyStatus
        val l = callback ?: return
        val parentHost = l.host

        val adView = parentHost.currentManager
        // The host view's ready state is only updated while the host's current manager is itself
        // ready.
        if (adView != null && adView.ready) {
            parentHost.view?.setReady(readyStatus)
        }
        (parentHost.newsManager?.let { news ->
            val json = JSONObject()
            // Any exception while reading placement policies is swallowed, and the JSON is sent
            // with whatever was put before it.
            try {
                json.put("ready", news.ready)
                val manualRequest = news.currentRequest as TalbeVioRequest?
                if (manualRequest != null) {
                    val data = manualRequest.data as NewsData?
                    if (data != null) {
                        val manualData = data as TalbeVioData
                        if (manualData.placementPolicies != null) {
                            json.put("placements", manualData.placementPoliciesJson())
                        }
                    }
                }
            } catch (e: Exception) {
            }
            json.toString()
        })?.let { jsonString ->
            parentHost.view?.setPlacements(jsonString)
        }
    }
}
