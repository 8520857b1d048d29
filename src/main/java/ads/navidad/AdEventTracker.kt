/*
 * Turns ad adapter callbacks into analytics events and passes some of them on to a loader or
 * listener. Each handler reads timing and ids from the adapter's SelectionState (or
 * `adapter.response` for BaseAdAdapter callbacks), builds a JSON payload with AdEventDataFactory
 * and hands a typed event to `context.analyticsService`. Boolean flags make many events fire at
 * most once until onSdkReady clears them; that reset leaves shownCallbackSent and clickRecorded as
 * they are. onAdShown registers the tracker as a process lifecycle observer for interstitial and
 * rewarded ads, so onStop and onStart can add background time to the session's totalWait, which
 * onAdVisibilityChanged subtracts. The loader, set by onAdInfoChanged and guarded by lock,
 * receives outcomes in onAdLoaded and onAdReward.
 */
package ads.navidad

import ads.adapter.AdAdapterCallbackDispatcherParams
import ads.adapter.AdAdapterListener
import ads.adapter.AdLoader2
import ads.adapter.BaseAdAdapter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner as AdAnalyticsHolder
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.ixtenix.inventory.navidad.core.events.types.AdEventTypes
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData
import ads.error.AdErrorInfo
import errors.AdError2
import eventdata.AdEventDataFactory
import app.ads.events.AdClickedEvent
import app.ads.events.AdClosedEvent
import app.ads.events.AdCompletedEvent
import app.ads.events.AdLoadErrorEvent
import app.ads.events.AdLoadFailedEvent
import app.ads.events.AdLoadedEvent
import app.ads.events.AdRequestEvent
import app.ads.events.AdRewardEvent
import app.ads.events.AdShownCallbackEvent
import app.ads.events.AdShownEvent
import app.ads.events.HbLoaderLoadedEvent
import app.ads.events.HbLoaderRequestedEvent
import app.filter.AdapterFilter
import ads.bidding.HbAdAdapter
import ads3.AdUnitEventListener
import loader.ActiveAdLoader
import loader.AdLoaderStates
import ads.model.AdType
import org.json.JSONException
import org.json.JSONObject
import ads.config.ReflectionEventBridge.sendEvent as addErrorMetadata
import app.ads.request.AdRequest2
import ads.selection.SelectionState
import presentation.AppServices
import app.dispatch2.AdShowLoader
import stats.AdStatsManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AdEventTracker(val context: AppServices) : AdListener2, DefaultLifecycleObserver {
    /**
     * Receives load outcomes from onAdLoaded and onAdReward. It is set by onAdInfoChanged and
     * cleared by onSdkReady, always under lock.
     */
    var loader: AdLoader2? = null
    /**
     * Guards the loader field and the flag reset in onSdkReady; the other handlers read and set
     * the flags without taking it.
     */
    val lock = ReentrantLock()
    /**
     * Set after the first click is handled. Together with clickRecorded, it decides whether a
     * click on a cached adapter is reported again.
     */
    var clicked = false
    /**
     * Once-only flag shared by onAdError, onAdExtrasReceived and onAdLoading. Whichever of them
     * runs first sets it, and the others then return early; isAdLoaded exposes it.
     */
    var loaded = false
    /**
     * Once-only flag shared by onAdWillShow, onAdImpression and onAdDismissed, so at most one of
     * their failure events is sent per reset.
     */
    var loadFailed = false
    var shown = false
    /**
     * Set by onAdShownCallback and not cleared by onSdkReady, so the shown callback is reported at
     * most once for the tracker's lifetime.
     */
    var shownCallbackSent = false
    /**
     * Set by onAdRevenue, so the failure it reports and the listener's onAdError happen once per
     * reset.
     */
    var rewarded = false
    /**
     * Session of the ad last shown, stored by onAdShown. onStop and onStart read it to measure
     * time spent in the background.
     */
    var adSession: SelectionState? = null
    /**
     * Set by onAdStateChanged. While it is null, the shown, click, close, revenue and
     * shown-callback handlers still set their flags but send nothing.
     */
    var listener: AdAdapterListener? = null
    /**
     * Set only when a click on a cached adapter is reported. onSdkReady does not clear it, so
     * later clicks on cached adapters are not reported again.
     */
    var clickRecorded = false
    var closed = false
    var completed = false

    /**
     * Sends an ad-loaded event with bid details from the dispatcher params. It shares the loaded
     * flag with onAdExtrasReceived, so only the first of the two reports.
     */
    override fun onAdError(adapter: AdAdapter, error: AdAdapterCallbackDispatcherParams) {
        val networkName = adapter.networkName
        val selectionState = adapter.selectionState
        val baseAdapter = adapter as BaseAdAdapter
        // Without a selection state there is no session to report; the handler returns before the
        // loaded flag is set.
        val session = selectionState ?: return
        if (loaded) return
        AdInfoEventData.Store.update(error)
        loaded = true
        val requestTime = session.requestTime
        val selectorId = session.sessionId
        val requestId = session.requestId
        // Load duration from request to fill. For example, requestedAt 1000 and filledAt 1350 give
        // 350.
        val loadTime = session.filledAt - session.requestedAt
        var revenuePartner = error.revenuePartner
        // A revenue partner in the params wins; the session's merged extras are consulted only
        // when it is null.
        if (revenuePartner == null) {
            revenuePartner = session.getMergedExtras()?.get("revenuePartner") as String?
        }
        val creativeId = session.getMergedExtras()?.get("creativeId") as String?
        val campaignId = session.getMergedExtras()?.get("campaignId") as String?
        AdEventDataFactory.getInstance()
        val data = JSONObject()
        // A JSONException stops the filling of the payload, but the fields already added are still
        // sent.
        try {
            data.put("adSelectorId", selectorId)
            data.put("requestId", requestId)
            if (revenuePartner != null) {
                data.put("revenuePartner", revenuePartner)
            }
            val highKvtThreshold = error.kvtT
            if (highKvtThreshold != null) {
                // Building the BigDecimal from the text form prints the value without exponent
                // notation. For example, text 1.0E-5 is written as 0.000010.
                data.put("highKvtThreshold", BigDecimal(highKvtThreshold.toString()).toPlainString())
            }
            if (creativeId != null) {
                data.put("creativeId", creativeId)
            }
            if (campaignId != null) {
                data.put("campaignId", campaignId)
            }
            val score = error.score
            // A null or zero score leaves the "s" key out of the payload.
            if (score != null && score != 0.0) {
                val formattedScore = if (score == 0.0) {
                    "0.0"
                } else {
                    // The English symbols force a dot as the decimal separator whatever the device
                    // locale. The pattern keeps at most four decimals and drops trailing zeros, so
                    // 3.0 is written as 3 and 0.123456 as 0.1235.
                    val format = DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH))
                    format.roundingMode = RoundingMode.HALF_DOWN
                    format.format(score)
                }
                data.put("s", formattedScore)
            }
            val creativeType = error.creativeType
            if (creativeType != null) {
                data.put("crT", creativeType)
            }
        } catch (e: JSONException) {
        }
        // The payload goes out as a string together with the load time, the session index and the
        // ad unit id.
        context.analyticsService.handle(
            AdLoadedEvent(
                "ad-loaded", "navidad",
                session.adUnit.id, networkName, requestTime, session.index.toLong(), null, data.toString(),
                loadTime, true
            )
        )
    }

    /**
     * Sends hb-loader-request-filtered with the filter's reason on each call. A repeated
     * no-connection reason is skipped, as decided by handleNoConnection.
     */
    override fun onAdLoadFailed(adapter: AdAdapter, error: AdapterFilter) {
        val networkName = adapter.networkName
        val session = adapter.selectionState ?: return
        if (handleNoConnection(error.reason, session, adapter)) {
            return
        }
        val requestTime = session.requestTime
        val reason = error.reason
        val factory = AdEventDataFactory.getInstance()
        // Only the session and request ids are supplied; every bid-related field of the preload
        // payload is null.
        val data =
            factory.buildPreloadEventJson(session.sessionId, session.requestId, null, null, null, null, null, null, null)
        context.analyticsService.handle(
            AdRequestEvent(
                "hb-loader-request-filtered",
                "navidad-debug",
                session.adUnit.id,
                networkName,
                requestTime,
                session.index.toLong(),
                reason,
                data,
                null,
                true
            )
        )
    }

    /**
     * Sends hb-loader-requested on every call; no flag limits it.
     */
    override fun onAdAdapterReady(adapter: AdAdapter) {
        val networkName = adapter.networkName
        val session = adapter.selectionState ?: return
        val requestTime = session.requestTime
        val factory = AdEventDataFactory.getInstance()
        val data =
            factory.buildPreloadEventJson(session.sessionId, session.requestId, null, null, null, null, null, null, null)
        context.analyticsService.handle(
            HbLoaderRequestedEvent(
                "hb-loader-requested",
                "navidad-hb",
                session.adUnit.id,
                networkName,
                requestTime,
                session.index.toLong(),
                null,
                data,
                null,
                true
            )
        )
    }

    /**
     * Sends hb-loader-loaded with the received extras nested under "hb", plus creative and
     * campaign ids found by bidId. Because it shares the loaded flag with onAdError, only one
     * loaded event goes out per reset.
     */
    override fun onAdExtrasReceived(adapter: AdAdapter, extras: MutableMap<String, String>) {
        val networkName = adapter.networkName
        val session = adapter.selectionState ?: return
        if (loaded) return
        loaded = true
        val creativeId = bidId(true, adapter)
        val campaignId = bidId(false, adapter)
        val requestTime = session.requestTime
        val loadTime = session.filledAt - session.requestedAt
        AdEventDataFactory.getInstance()
        val data = JSONObject().let {
            try {
                // Creative and campaign ids are written into the nested hb object and replace any
                // extras that use the same key.
                it.put("hb", JSONObject(extras).apply {
                    creativeId?.let { id -> put("creativeId", id) }
                    campaignId?.let { id -> put("campaignId", id) }
                })
                it.put("adSelectorId", session.sessionId)
                it.put("requestId", session.requestId)
            } catch (e: JSONException) {
            }

            it.toString()
        }

        context.analyticsService.handle(
            HbLoaderLoadedEvent(
                "hb-loader-loaded",
                "navidad-hb",
                session.adUnit.id,
                networkName,
                requestTime,
                session.index.toLong(),
                null,
                data,
                loadTime,
                true
            )
        )
    }

    /**
     * Sends ad-request-filtered with the filter reason. Three cases send nothing: a repeated
     * no-connection, a cached adapter filtered as already-in-storage, and a header-bidding data
     * filter.
     */
    override fun onAdDisplayed(adapter: AdAdapter, filter: AdapterFilter) {
        val session = adapter.selectionState ?: return
        if (handleNoConnection(
                filter.reason,
                session,
                adapter
            )
        ) {
            return
        }
        if (adapter.isCached() && "already-in-storage" == filter.reason) {
            // don't track event
            return
        }
        // Header-bidding data filters produce no event from this handler.
        if (filter.filterType == AdapterFilters.HB_DATA_FILTER) {
            return
        }
        val networkName = adapter.networkName
        val requestTime = session.requestTime
        val reason = filter.reason
        val factory = AdEventDataFactory.getInstance()
        val data =
            factory.buildPreloadEventJson(session.sessionId, session.requestId, null, null, null, null, null, null, null)
        // A negative session index is sent as null rather than as a number; for example, -1
        // becomes null.
        context.analyticsService.handle(
            AdLoadErrorEvent(
                "ad-request-filtered",
                "navidad-debug",
                session.adUnit.id,
                networkName,
                requestTime,
                session.index.takeIf { it >= 0 }?.toLong(),
                reason,
                data,
                null,
                true
            )
        )
    }

    /**
     * Passes the loaded adapter to the current loader while holding lock. The cast requires an
     * ActiveAdLoader, and the call does nothing when no loader is set.
     */
    override fun onAdLoaded(adapter: BaseAdAdapter) {
        lock.withLock {
            loader?.let { (it as ActiveAdLoader).onAdLoaded(adapter) }
        }
    }

    /**
     * Prepares the tracker for another ad: it stops observing the lifecycle, drops the loader and
     * clears the once-only flags.
     */
    override fun onSdkReady() {
        // The tracker stops observing the app lifecycle (onAdShown added it for full-screen ads).
        context.networkService.post { AdAnalyticsHolder.get().lifecycle.removeObserver(this) }
        lock.withLock {
            loader = null
            clicked = false
            loaded = false
            loadFailed = false
            shown = false
            rewarded = false
            closed = false
            completed = false
        }
        // Until onAdStateChanged sets a new listener, the listener-dependent handlers send
        // nothing.
        listener = null
    }

    override fun onAdStateChanged(listener: AdAdapterListener) {
        this.listener = listener
    }

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) {
        // time spent stopped is added to the session's total wait
        adSession?.let { session ->
            session.stoppedAt?.let {
                val waiting = System.currentTimeMillis() - it
                session.totalWait += waiting
                // Clearing stoppedAt keeps a second onStart from counting the same gap twice. For
                // example, a stop at 10000 and a start at 13000 add 3000 exactly once.
                session.stoppedAt = null
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Only the latest stop time is kept; with no shown session this does nothing.
        adSession?.stoppedAt = System.currentTimeMillis()
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) = Unit

    override fun onAdLoading(adapter: BaseAdAdapter) {
        val id = adapter.providerId

        // Passes the current stage flags with the loaded stage forced to true. Each BaseAdAdapter
        // handler does the same for its own stage, before checking its once-only flag.
        adapter.filterState.enableDebugFilter(true, shown, shownCallbackSent, clicked, closed)

        if (loaded) return
        loaded = true
        lock.withLock {

        }
    }

    /**
     * Handles a show failure; onAdShowFailed with AdErrorInfo routes here. Once per reset, and
     * only when a listener is set, it sends an AdRewardEvent with the failure-reason text and the
     * error message, then passes the same text to the listener's onAdError.
     */
    override fun onAdRevenue(adapter: BaseAdAdapter, adError2: AdErrorInfo) {
        val id = adapter.providerId
        if (rewarded) return
        rewarded = true
        val currentListener = listener
        if (currentListener != null) {
            // The adapter must carry a response at this point; `!!` throws if it does not.
            val session = adapter.response!!
            val requestTime = session.requestTime
            val rewardType = showErrorName(adError2.code)
            // Time from fill to display. For example, filledAt 2000 and shownAt 2600 give 600.
            val waitingTime = session.shownAt - session.filledAt
            val factory = AdEventDataFactory.getInstance()
            val message = adError2.error
            context.analyticsService.handle(
                AdRewardEvent(
                    session.adUnit,
                    id,
                    requestTime,
                    rewardType,
                    session.sessionId,
                    session.requestId,
                    session.index,
                    waitingTime,
                    factory,
                    message
                )
            )
            currentListener.onAdError(adapter, showErrorName(adError2.code))
        }
    }

    /**
     * A click on a non-cached adapter is reported only the first time. A cached adapter is
     * reported only if neither clicked nor clickRecorded is set, yet its listener is notified on
     * every click.
     */
    override fun onAdClicked(adapter: BaseAdAdapter) {
        val id = adapter.providerId

        adapter.filterState.enableDebugFilter(loaded, shown, shownCallbackSent, true, closed)
        // Repeat clicks on a cached adapter pass this check, so they still reach the listener
        // below.
        if (clicked && !adapter.isCached()) return
        val currentListener = listener
        if (currentListener != null) {
            val session = adapter.response!!
            // This reduces to "not clicked, and either not cached or not yet recorded". For
            // example, a cached adapter after onSdkReady has clicked false but clickRecorded true,
            // so no event is sent.
            if (!clicked && !adapter.isCached() || !clicked && !clickRecorded) {
                val requestTime = session.requestTime
                // The first click time is kept. For example, shownAt 5000 and clickedAt 7500 give
                // a waiting time of 2500.
                if (session.clickedAt == 0L) {
                    session.clickedAt = System.currentTimeMillis()
                }
                val waitingTime = session.clickedAt - session.shownAt
                val factory = AdEventDataFactory.getInstance()
                context.analyticsService.handle(
                    AdClickedEvent(
                        "ad-clicked",
                        "navidad",
                        session.adUnit.id,
                        id,
                        requestTime,
                        session.index.toLong(),
                        null,
                        factory.buildRequestJson(session.sessionId, session.requestId),
                        waitingTime,
                        true
                    )
                )
                if (adapter.isCached()) {
                    clickRecorded = true
                }
            }
            currentListener.onPlacementLoaded(adapter)
        }
        // Set even when no listener is attached, so the next click on a non-cached adapter returns
        // early.
        clicked = true
    }

    /**
     * Sends ad-requested with the bid details from the params and the ids found by bidId. It is
     * sent on every call.
     */
    override fun onAdShowFailed(adapter: AdAdapter, error: AdAdapterCallbackDispatcherParams?) {
        val networkName = adapter.networkName
        val session = adapter.selectionState ?: return
        session.requestedAt

        val creativeId = bidId(true, adapter)
        val campaignId = bidId(false, adapter)
        val requestTime = session.requestTime
        // Null when the params or their revenue partner are missing; otherwise true only for a
        // non-empty partner, so an empty string gives false.
        val hasRevenuePartner = error?.revenuePartner?.let { !it.isEmpty() }
        val factory = AdEventDataFactory.getInstance()
        val adData = factory.buildPreloadEventJson(session.sessionId, session.requestId, hasRevenuePartner,
            error?.revenuePartner, error?.kvtT, creativeId, campaignId, error?.score,
            error?.adjustedScoreFactor)

        context.analyticsService.handle(
            AdRequestEvent(
                "ad-requested",
                "navidad",
                session.adUnit.id,
                networkName,
                requestTime,
                session.index.toLong(),
                null,
                adData,
                null,
                true
            )
        )
    }

    /**
     * Sends ad-load-failed once per reset, using the error's code, message and debug fields. It
     * shares loadFailed with onAdImpression and onAdDismissed.
     */
    override fun onAdWillShow(adapter: AdAdapter, isFilled: AdError2, item: AdAdapterCallbackDispatcherParams?) {
        val networkName = adapter.networkName
        val session = adapter.selectionState ?: return
        if (loadFailed) return

        loadFailed = true
        val requestTime = session.requestTime
        // Code 1 maps to the first ErrorCode constant; any code below 1 or beyond the number of
        // constants throws.
        val errorName = loadErrorName(isFilled.code)
        val loadTime = session.filledAt - session.requestedAt
        val factory = AdEventDataFactory.getInstance()
        // Revenue partner, creative id and campaign id come only from the session's merged extras
        // here; the threshold and creative type come from the params.
        val adData = factory.buildFullEventJson(session.sessionId, session.requestId,
            isFilled.message, isFilled.debugMessage, isFilled.debugInfo,
            item?.kvtT,
            (session.getMergedExtras()?.get("revenuePartner") as String?), (session.getMergedExtras()?.get("creativeId") as String?),
            (session.getMergedExtras()?.get("campaignId") as String?), item?.creativeType
        )

        context.analyticsService.handle(
            AdLoadFailedEvent(
                "ad-load-failed",
                "navidad",
                session.adUnit.id,
                networkName,
                requestTime,
                session.index.toLong(),
                errorName,
                adData,
                loadTime,
                true
            )
        )
    }

    /**
     * Runs once per reset. With a listener set, it records the session and sends ad-shown, then
     * finishes the AdShowLoader's loader and updates the stats.
     */
    override fun onAdShown(adapter: BaseAdAdapter) {
        val id = adapter.providerId

        adapter.filterState.enableDebugFilter(loaded, true, shownCallbackSent, clicked, closed)
        if (shown) return
        shown = true
        if (listener != null) {
            val session = adapter.response!!
            adSession = session
            val type = adapter.adUnits?.type
            // Only full-screen types register for lifecycle events, so background time counts
            // toward totalWait only for interstitial and rewarded ads.
            if (type === AdType.INTERSTITIAL || type === AdType.REWARDED) {
                AdAnalyticsHolder.get().lifecycle.addObserver(this)
            }
            val requestTime = session.requestTime
            val waitingTime = session.shownAt - session.filledAt
            val factory = AdEventDataFactory.getInstance()
            // The final argument is true only for interstitial, rewarded and auto-news ad units.
            context.analyticsService.handle(
                AdShownEvent(
                    "ad-shown",
                    "navidad",
                    session.adUnit.id,
                    id,
                    requestTime,
                    session.index.toLong(),
                    null,
                    factory.buildRequestJson(session.sessionId, session.requestId),
                    waitingTime,
                    session.adUnit.type.isAnyOf(
                        AdType.INTERSTITIAL,
                        AdType.REWARDED,
                        AdType.AUTO_NEWS
                    )
                )
            )
            // The listener must be an AdShowLoader here; the cast throws for any other listener.
            val adShowLoader = listener as AdShowLoader
            adShowLoader.loader.finish()
            AdStatsManager.track(adShowLoader.adUnits)
            val adUnitEventListener: AdUnitEventListener? = adShowLoader.adUnitListener
            if (adUnitEventListener != null) {
                adUnitEventListener.onAdShown(
                    adShowLoader.adUnits,
                    adapter.providerId,
                    adapter.getExtraParams().toMutableMap()
                )
                // Records the last shown network name and revenue partner per ad type, writing the
                // text "null" when there is no partner. This happens only when an
                // AdUnitEventListener is attached.
                run {
                    val adUnit = adShowLoader.adUnits
                    val type = adUnit.type

                    val adUnit1 = adShowLoader.adUnits

                    addErrorMetadata("lastShownAdProviderFor", adapter.networkName, type)
                    addErrorMetadata(
                        "lastShownAdBidderFor",
                        adapter.getExtraParams()["revenuePartner"] ?: "null",
                        adUnit1.type
                    )
                }

            }
            // Skipped types log their ad info here, and onAdShownCallback logs all other types.
            // That way each type is logged from exactly one of the two paths.
            if (AdEventTypes.skippedTypes.contains(session.adUnit.type)) {
                AdEventTypes.logAdInfo(adapter, context)
            }
        }
    }

    /**
     * Sends hb-loader-load-failed once per reset. The payload holds only the error's message and
     * debug texts, with every bid field null.
     */
    override fun onAdImpression(adapter: AdAdapter, isFilled: AdError2) {
        val networkName = adapter.networkName
        val session = adapter.selectionState ?: return
        if (loadFailed) return
        loadFailed = true
        val requestTime = session.requestTime
        val loadTime = session.filledAt - session.requestedAt
        val factory = AdEventDataFactory.getInstance()
        val errorName = loadErrorName(isFilled.code)
        val adData = factory.buildFullEventJson(session.sessionId, session.requestId,
            isFilled.message, isFilled.debugMessage, isFilled.debugInfo,
            null, null, null, null, null
        )
        context.analyticsService.handle(
            AdLoadErrorEvent(
                "hb-loader-load-failed",
                "navidad-hb",
                session.adUnit.id,
                networkName,
                requestTime,
                session.index.toLong(),
                errorName,
                adData,
                loadTime,
                true
            )
        )
    }

    override fun onAdInfoChanged(loader: AdLoader2?) {
        this.loader = loader
    }

    /**
     * Sends ad-completed once per reset, whether or not a listener is set. The first completion
     * time is kept, so shownAt 5000 and completedAt 30000 give 25000.
     */
    override fun onAdDestroyed(adapter: BaseAdAdapter) {
        val id = adapter.providerId
        if (completed) return
        completed = true
        val session = adapter.response!!
        val requestTime = session.requestTime
        if (session.completedAt == 0L) {
            session.completedAt = System.currentTimeMillis()
        }
        val waitingTime = session.completedAt - session.shownAt
        val factory = AdEventDataFactory.getInstance()
        context.analyticsService.handle(
            AdCompletedEvent(
                "ad-completed",
                "navidad",
                session.adUnit.id,
                id,
                requestTime,
                session.index.toLong(),
                null,
                factory.buildRequestJson(session.sessionId, session.requestId),
                waitingTime,
                true
            )
        )
    }

    /**
     * Sends ad-shown-callback once for the tracker's lifetime, and only when a listener is set.
     * The final argument is true for banner, MREC and native units; onAdExpired also routes here.
     */
    override fun onAdShownCallback(adapter: BaseAdAdapter) {
        val id = adapter.providerId

        adapter.filterState.enableDebugFilter(loaded, shown, true, clicked, closed)
        if (shownCallbackSent) return
        shownCallbackSent = true
        if (listener != null) {
            val session = adapter.response!!
            val requestTime = session.requestTime
            val waitingTime = session.shownAt - session.filledAt
            val factory = AdEventDataFactory.getInstance()
            val sent = session.adUnit.type.isAnyOf(AdType.BANNER, AdType.MREC, AdType.NATIVE)
            context.analyticsService.handle(
                AdShownCallbackEvent(
                    "ad-shown-callback",
                    "navidad",
                    session.adUnit.id,
                    id,
                    requestTime,
                    session.index.toLong(),
                    null,
                    factory.buildRequestJson(session.sessionId, session.requestId),
                    waitingTime,
                    sent
                )
            )
            if (!AdEventTypes.skippedTypes.contains(session.adUnit.type)) {
                AdEventTypes.logAdInfo(adapter, context)
            }
        }
    }

    override fun isAdLoaded(): Boolean = loaded

    // The adapter schedules its expiry as its ad is shown (BaseAdAdapter.scheduleExpire): the shown
    // callback.
    override fun onAdExpired(adapter: BaseAdAdapter) = onAdShownCallback(adapter)

    // A close tells the waiting loader the ad was loaded, as onAdLoaded does.
    override fun onAdClosed(adapter: BaseAdAdapter) = onAdLoaded(adapter)

    // BaseAdAdapter.runOnUi's show failure: handled by onAdRevenue.
    override fun onAdShowFailed(adapter: AdAdapter, errorInfo: AdErrorInfo) = onAdRevenue(adapter as BaseAdAdapter, errorInfo)

    /**
     * Runs once per reset. For units other than banner and MREC, it sends an AdClosedEvent; the
     * listener is then told whether the ad was visible.
     */
    override fun onAdVisibilityChanged(adapter: BaseAdAdapter, isVisible: Boolean?) {
        val id = adapter.providerId

        adapter.filterState.enableDebugFilter(loaded, shown, shownCallbackSent, clicked, true)

        if (closed) return
        closed = true
        val currentListener = listener
        if (currentListener != null) {
            val session = adapter.response!!
            if (session.adUnit.type !== AdType.BANNER && session.adUnit.type !== AdType.MREC) {
                val shownTime = session.closedAt - session.shownAt

                val requestTime = session.requestTime
                val requestId = session.requestId
                // Background time is removed from the display time. For example, shownAt 5000,
                // closedAt 65000 and totalWait 20000 give a shownTime of 60000 and a waitingTime
                // of 40000.
                val waitingTime = shownTime - session.totalWait
                val factory = AdEventDataFactory.getInstance()
                val index = session.index
                val sessionId = session.sessionId
                val adUnit = session.adUnit
                context.analyticsService.handle(
                    AdClosedEvent(
                        adUnit,
                        id,
                        requestTime,
                        index,
                        sessionId,
                        requestId,
                        waitingTime,
                        shownTime,
                        factory,
                        isVisible
                    )
                )
            }
            // Only an explicit true counts as visible; both null and false are passed as false.
            val accepted = isVisible == true
            currentListener.onPlacementChanged(adapter, accepted)
        }
    }

    override fun onAdDismissed(adapter: BaseAdAdapter) {
        val id = adapter.providerId

        // Setting loadFailed here also stops onAdWillShow and onAdImpression from reporting until
        // onSdkReady.
        if (loadFailed) return
        loadFailed = true
        lock.withLock {

        }
    }

    /**
     * Fails the waiting loader with the given error. The tracker's lock is taken first and the
     * loader's own lock second.
     */
    override fun onAdReward(adapter: BaseAdAdapter, adError2: AdError2) {
        lock.withLock {
            loader?.let {
                val adLoader = (it as ActiveAdLoader)

                adLoader.lock.withLock {
                    // Only an active loader is moved to failed. It stores the error, signals one
                    // waiter on its condition and calls onAdFailed; a loader in any other state is
                    // left untouched.
                    if (adLoader.status == AdLoaderStates.LoaderStatus.active) {
                        adLoader.status = AdLoaderStates.LoaderStatus.failed
                        adLoader.error = adError2
                        adLoader.condition.signal()
                        adLoader.onAdFailed(adapter, adError2)
                    }
                }

            }
        }
    }

    companion object {
        /** The text of an adapter load-error type: types 1 to 9 are the ErrorCode constants in order. */
        fun loadErrorName(code: Int): String? = ErrorCode.values()[code - 1].value

        /** The text of a show-failure type: types 1 to 4 are the AdFailureReason constants in order. */
        fun showErrorName(code: Int): String = AdFailureReason.values()[code - 1].value

        /**
         * For a reason other than no-connection, returns false and changes nothing. On the first
         * no-connection, it stores a new SelectionState on the adapter, built from a copy of the
         * request with true in the slot between config and listener, and returns false so the
         * event is sent once. A later no-connection whose request reports enabled returns true.
         */
        fun handleNoConnection(
            reason: String,
            session: SelectionState,
            adapter: AdAdapter
        ): Boolean {
            if ("no-connection" == reason) {
                if (session.request.enabled) {
                    // log only once
                    return true
                }
                val request = session.request
                val newRequest = AdRequest2(
                    request.loadIndex,
                    request.unit,
                    request.tag,
                    request.config,
                    true,
                    request.listener
                )
                // The new state keeps the request id, index, ad unit and notifications; the
                // remaining constructor slots receive false and nulls.
                adapter.selectionState = SelectionState(
                    session.requestId,
                    newRequest,
                    session.index,
                    session.adUnit,
                    session.notifications,
                    false,
                    null,
                    null,
                    null,
                    null
                )
            }

            return false
        }

        /**
         * Returns the creative id when crId is true and the campaign id otherwise. It looks first
         * at the first bid of the first seat bid in the first notification, then, for an
         * HbAdAdapter, at the first bid in its bid context, and returns null if neither has the
         * id.
         */
        fun bidId(crId: Boolean, adapter: AdAdapter): String? {
            // The safe cast yields null for anything that is not an RtbResponseBody bid, and the
            // search then moves on to the bid context.
            val bid = (adapter.selectionState?.notifications?.firstOrNull()?.seatBid?.bid?.firstOrNull() as? RtbResponseBody.SeatBid.Bid)
            bid?.let {
                if ((crId && it.crId != null) || (!crId && it.cId != null)) {
                    return if (crId) it.crId else it.cId
                }
            }
            // For example, if the notification bid lacks crId but the bid context's bid has one,
            // that value is returned.
            if (adapter is HbAdAdapter) {
                val hbBid = (adapter.getBidContext()?.seatBid?.bid?.firstOrNull() as? RtbResponseBody.SeatBid.Bid)
                hbBid?.let {
                    if ((crId && it.crId != null) || (!crId && it.cId != null)) {
                        return if (crId) it.crId else it.cId
                    }
                }
            }
            return null
        }
    }
}
