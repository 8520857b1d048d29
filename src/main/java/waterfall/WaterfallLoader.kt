/*
 * Runs one pass of a waterfall, trying the configured ad units one at a time and reporting the
 * outcome. run starts the pass once, and loadNextAdUnit takes the next unit from pendingUnits and
 * schedules it after that unit's delay. AdUnitCallback reports each success or failure, adds an
 * entry to resultUnits and moves the chain on to the next unit. A success places the handle in the
 * shared adUnitCache, whose size per format is capped by priorityLimit. When the queue runs out or
 * scheduling fails, finishWaterfall updates the owner's loading and retry state through
 * loaderState and posts every result, plus the cached units, to the owner's refreshUrl to ask for
 * the next waterfall.
 */
package waterfall

import actions.DeferredAction
import android.content.Context
import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.k_2
import androidx.media3.exoplayer.offline.f_2
import com.explorestack.protobuf.StringValue
import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.UInt32Value
import com.explorestack.protobuf.Value
import com.google.android.exoplayer2.analytics.a0_2
import common.BidMachineError
import common.LogTag
import common.ParamsConverter
import core.ErrorLogger
import core.NetworkRequest
import core.UrlUtils
import app.ads.bridge.ActionDispatcher
import app.callbacks.MultiTypeFunction
import io.bidmachine.AdsFormat
import io.bidmachine.ExtraParamsManager
import io.bidmachine.TrackEventType
import io.bidmachine.ads.networks.gam_dynamic.GAMAdapter
import io.bidmachine.protobuf.Waterfall
import ads.adapter.base.MediationAdapter
import tracking.TrackEventParams
import tracking.TrackEventRequest
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class WaterfallLoader(
    context: Context,
    adapterInfo: GAMAdapter.a_2,
    adsFormat: AdsFormat,
    mediationAdapter: MediationAdapter,
    activityHolder: ActivityHolder,
    adUnitCache: AdUnitCache,
    cachedPriceTask: CachedResponsePriceLogTask,
    adRequestParams: AdRequestParams,
    @Nullable waterfallId: String?,
    adUnits: LinkedList<Waterfall.Configuration.AdUnit>,
    priorityLimit: Int,
    loaderState: InitErrorCallback.Slot
) : Runnable {

    @NonNull
    val logger = LogTag("GAMDynamicWaterfallLoader")

    /**
     * Only the application context is kept, so the loader does not hold a shorter-lived context
     * such as an Activity.
     */
    @NonNull
    val context: Context = context.applicationContext

    @NonNull
    val adapterInfo: GAMAdapter.a_2 = adapterInfo

    @NonNull
    val adsFormat: AdsFormat = adsFormat

    @NonNull
    val mediationAdapter: MediationAdapter = mediationAdapter

    @NonNull
    val activityHolder: ActivityHolder = activityHolder

    @NonNull
    val adUnitCache: AdUnitCache = adUnitCache

    @NonNull
    val eventTracker: CachedResponsePriceLogTask = cachedPriceTask

    @NonNull
    val adRequestParams: AdRequestParams = adRequestParams

    @Nullable
    val waterfallId: String? = waterfallId

    // State
    @NonNull
    val pendingUnits: ConcurrentLinkedQueue<Waterfall.Configuration.AdUnit> =
        ConcurrentLinkedQueue(adUnits)

    /**
     * Holds one entry per unit tried in this pass, in the order each finished. finishWaterfall
     * reads the whole queue at the end; it is a concurrent queue, so callback threads can add to
     * it without a lock.
     */
    @NonNull
    val resultUnits =
        ConcurrentLinkedQueue<Waterfall.Result.AdUnit>()

    /**
     * Largest number of cached handles allowed per ads format. Once countFor reaches it, a new
     * success has to displace the cheapest handle or be dropped.
     */
    val priorityLimit: Int = priorityLimit

    /**
     * Shared with the owner. Any success in this pass sets succeeded, and finishWaterfall reads
     * that flag to decide whether the owner's retryCount grows.
     */
    @NonNull
    val loaderState: InitErrorCallback.Slot = loaderState

    /**
     * Guards run with compareAndSet, so a second run call is ignored until finishWaterfall clears
     * the flag.
     */
    @NonNull
    val running = AtomicBoolean()

    /**
     * Builds one result record. The price is always copied, while the unit id, server params,
     * estimated price, auction result and error are set only when present. An empty or null
     * auction result is left out rather than stored as an empty string.
     */
    fun addAdUnitResult(
        adUnit: Waterfall.Configuration.AdUnit,
        status: Waterfall.Result.AdUnit.Status,
        response: BidResponse?,
        bmError: BidMachineError?
    ) {
        val result = Waterfall.Result.AdUnit.newBuilder().setStatus(status).setPrice(adUnit.price)

        if (adUnit.adUnitId != null) {
            result.setAdUnitId(adUnit.adUnitId)
        }
        val serverParams = adUnit.serverParams
        if (serverParams != null) {
            result.setServerParams(serverParams)
        }

        response?.let { bResponse ->
            bResponse.estimatedPrice.takeIf { it != null }?.let { result.setEstimatedPrice(it) }
            bResponse.auctionResult.let {
                if (!TextUtils.isEmpty(it)) {
                    result.setAdResponse(StringValue.newBuilder().setValue(it).build())
                }
            }
        }

        if (bmError != null) {
            result.setError(
                Waterfall.Result.AdUnit.Error.newBuilder().setCode(bmError.code)
                    .setDescription(bmError.message)
            )
        }

        resultUnits.add(result.build())
    }

    inner class AdUnitCallback {
        /**
         * Records the win, inserts the handle into the cache under its lock, sends the eviction
         * event outside the lock, marks the pass as successful and then continues with no carried
         * delay.
         */
        fun onAdUnitLoaded(adHandle: AdHandle, response: BidResponse?) {
            trackEvent(TrackEventType.AdUnitLoadFinish, adHandle.adUnit, adHandle, null)
            trackEvent(TrackEventType.AdUnitWin, adHandle.adUnit, adHandle, null)
            addAdUnitResult(adHandle.adUnit, Waterfall.Result.AdUnit.Status.STATUS_SUCCESS, response, null)

            var cheapest: AdHandle?

            synchronized(adUnitCache.lock) {
                val format = adHandle.adsFormat

                // Example with priorityLimit 2 and cached prices 1.0 and 3.0: a new unit at 2.0
                // evicts the 1.0 handle and is added. A new unit at 0.5 is dropped and the cache
                // stays as it was. Equal prices still cause an eviction, because only a strictly
                // higher cheapest price rejects the newcomer.
                if (adUnitCache.countFor(format) >= priorityLimit) {
                    cheapest = adUnitCache.findCheapest(format)

                    if (cheapest == null || cheapest!!.adUnit.price > adHandle.adUnit.price) {
                        // The cache is full and the loaded ad unit is not worth keeping
                        cheapest = null
                        return@synchronized
                    }
                    ErrorLogger.log(adUnitCache.logger, f_2(cheapest!!, 17))
                    adUnitCache.remove(cheapest!!)
                } else {
                    cheapest = null
                }

                adUnitCache.add(adHandle)
            }

            // Runs only when a handle was evicted. The evicted handle becomes frozen when its
            // state enum ordinal is 4 or higher.
            cheapest?.let {
                trackEvent(TrackEventType.AdUnitCheapestDequeued, it.adUnit, it, null)
                it.frozen = it.state.ordinal >= 4
            }

            // Resetting retryCount here, and setting succeeded, keeps finishWaterfall from
            // counting this pass as a failed retry.
            with(loaderState) {
                succeeded.set(true)
                owner.retryCount.set(0)
            }

            loadNextAdUnit(null)
        }

        /**
         * The error is attached to the LoadFinish event and to the result record, but not to the
         * Loss event. The failed unit's sleepTimeAfter is then carried over into the next unit's
         * scheduling delay.
         */
        fun onAdUnitFailed(adHandle: AdHandle, error: BidMachineError) {
            val adUnit = adHandle.adUnit

            trackEvent(TrackEventType.AdUnitLoadFinish, adUnit, adHandle, error)
            trackEvent(TrackEventType.AdUnitLoss, adHandle.adUnit, adHandle, null)
            addAdUnitResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_ERROR, null, error)

            adHandle.frozen = adHandle.state.ordinal >= 4

            // Determine a delay for the next load iteration
            val sleepTimeValue =
                if (adUnit.hasSleepTimeAfter()) adUnit.sleepTimeAfter else null
            // Example: a failed unit with sleepTimeAfter 500 is followed by a unit with
            // sleepTimeBefore 200, so loadNextAdUnit schedules that unit 700 ms later. When the
            // field is unset, the carried delay is 0.
            val delayMillis = sleepTimeValue?.value?.toLong() ?: 0L

            // Next!
            loadNextAdUnit(delayMillis)
        }
    }

    /**
     * Sends one tracking event. The price comes from the unit and the params from the handle,
     * converted to a Struct. A non-empty waterfallId is added as a string field named
     * gam_waterfall_id, and a params builder is created first if the handle supplied none.
     */
    fun trackEvent(
        type: TrackEventType,
        @Nullable adUnit: Waterfall.Configuration.AdUnit?,
        @Nullable adHandle: AdHandle?,
        @Nullable error: BidMachineError?
    ) {
        val params = TrackEventParams()
        params.adapter = adapterInfo.a

        if (adUnit != null) {
            params.price = adUnit.price
        }

        if (adHandle != null) {
            params.params = ParamsConverter.toStruct(adHandle.params)
        }

        val waterfallId = waterfallId

        if (!TextUtils.isEmpty(waterfallId)) {
            val paramsBuilder = params.params ?: Struct.newBuilder().also {
                params.params = it
            }

            val value = Value.newBuilder().setStringValue(waterfallId).build()
            paramsBuilder.putFields("gam_waterfall_id", value)
        }

        val request = TrackEventRequest()

        eventTracker.track(request, type, null, adsFormat.adsType, error, params)
    }

    /**
     * An empty queue ends the pass. Otherwise the delay is the polled unit's own sleepTimeBefore
     * plus any delay carried over from the previous failure.
     */
    fun loadNextAdUnit(additionalSleepTimeMs: Long?) {
        if (pendingUnits.isEmpty()) {
            finishWaterfall()
            return
        }

        val adUnit = pendingUnits.poll()
        // poll returns null when the queue was emptied after the isEmpty check. The repeated call
        // then sees an empty queue and finishes the pass.
        if (adUnit == null) {
            loadNextAdUnit(additionalSleepTimeMs)
            return
        }

        val sleepTimeValue: UInt32Value? =
            if (adUnit.hasSleepTimeBefore()) adUnit.sleepTimeBefore else null

        val sleepTimeValueMs = sleepTimeValue?.value?.toLong() ?: 0L
        val totalDelayMs = sleepTimeValueMs + (additionalSleepTimeMs ?: 0L)

        val nextActionWithDelay = a0_2(this, totalDelayMs)
        ErrorLogger.log(logger, nextActionWithDelay)

        // Load the ad unit after the delay; finish the waterfall if it cannot be scheduled
        val loadAdUnit = k_2(26, this, adUnit)
        // If scheduling is refused, the pass ends at once and the units still queued are never
        // tried.
        if (!adRequestParams.schedule(loadAdUnit, totalDelayMs)) {
            finishWaterfall()
        }
    }

    /**
     * Order matters here: the finish event is sent, running is cleared so run can start again, and
     * the owner is marked as no longer loading. retryCount is incremented only if no unit
     * succeeded in this pass.
     */
    fun finishWaterfall() {
        val finishAction = ActionDispatcher(this, 19)
        ErrorLogger.log(logger, finishAction)

        trackEvent(TrackEventType.WaterfallLoadFinish, null, null, null)

        running.set(false)

        // Report the results back to the owner and request the next waterfall
        val owner = loaderState.owner
        owner.loading.set(false)
        if (!loaderState.succeeded.get()) {
            owner.retryCount.incrementAndGet()
        }
        ErrorLogger.log(owner.logger, DeferredAction(owner, 15))

        val refreshUrl = owner.refreshUrl
        // The next waterfall is requested only when refreshUrl is non-empty and valid; otherwise
        // the owner is told that the request failed.
        if (!TextUtils.isEmpty(refreshUrl) && UrlUtils.isValidUrl(refreshUrl)) {
            val result = Waterfall.Result.newBuilder()
                .setFormat(StringValue.newBuilder().setValue(owner.adsFormat.remoteName).build())
                .addAllAdUnitResults(resultUnits)
            val requestWaterfallId = owner.waterfallId
            if (requestWaterfallId != null) {
                result.setWaterfallId(requestWaterfallId)
            }

            val cache = owner.adUnitCache
            val format = owner.adsFormat
            var cachedUnits: ArrayList<Waterfall.Result.CachedAdUnit>? = null
            // The cache is snapshotted under the same lock onAdUnitLoaded uses, so an eviction
            // cannot interleave with it. Only handles of the owner's format are reported, each
            // with its price and the cache's frozen flag.
            synchronized(cache.lock) {
                if (!cache.items.isEmpty()) {
                    val units = ArrayList<Waterfall.Result.CachedAdUnit>()
                    cachedUnits = units
                    for (handle in cache.items) {
                        if (handle.adsFormat != format) {
                            continue
                        }
                        val cachedAdUnit = handle.adUnit
                        val cached = Waterfall.Result.CachedAdUnit.newBuilder()
                            .setPrice(cachedAdUnit.price).setFrozen(cache.isFrozen(handle))
                        if (cachedAdUnit.adUnitId != null) {
                            cached.setAdUnitId(cachedAdUnit.adUnitId)
                        }
                        val serverParams = cachedAdUnit.serverParams
                        if (serverParams != null) {
                            cached.setServerParams(serverParams)
                        }
                        val response = handle.response
                        if (response != null) {
                            response.estimatedPrice?.let { cached.setEstimatedPrice(it) }
                            val auctionResult = response.auctionResult
                            if (!TextUtils.isEmpty(auctionResult)) {
                                cached.setAdResponse(StringValue.newBuilder().setValue(auctionResult).build())
                            }
                        }
                        units.add(cached.build())
                    }
                }
            }
            // cachedUnits stays null when the cache is empty, and the list can be empty when no
            // handle matched the format. In both cases the cached-units field is left out.
            val units = cachedUnits
            if (units != null && !units.isEmpty()) {
                result.addAllCachedAdUnits(units)
            }

            val privateStruct = ExtraParamsManager.get().getPrivateStruct(owner.context)
            if (privateStruct != null) {
                result.setExt(privateStruct)
            }
            val serverParams = owner.serverParams
            if (serverParams != null) {
                result.setServerParams(serverParams)
            }

            val callback = owner.WaterfallRequestCallback()
            // The timeout is narrowed to Int. The same callback object receives both the response
            // and a cancellation.
            val request: NetworkRequest = WaterfallRequest(refreshUrl, result.build(), owner.timeoutMs.toInt())
            request.setCallback(callback)
            request.setCancelCallback(callback)
            request.request(InitErrorCallback.requestExecutor)
        } else {
            owner.onWaterfallRequestFailed("Request next waterfall failed (refreshUrl is null or empty or incorrect)")
        }
    }

    /**
     * Only a call made while no pass is running takes effect. It sends the start event and begins
     * with no carried delay.
     */
    override fun run() {
        if (running.compareAndSet(false, true)) {
            val onMainThread = MultiTypeFunction(this, 11)
            ErrorLogger.log(logger, onMainThread)
            trackEvent(TrackEventType.WaterfallLoadStart, null, null, null)
            loadNextAdUnit(null)
        }
    }

    inner class RequestCallback : AdLoaderRequestCallback
}
