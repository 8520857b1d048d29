/*
 * Adapts Amazon interstitial bidding to the full-page ad flow, and `factoryImpl` picks one of two
 * paths. In HB_RENDERER mode, `startShow` takes the token from the lazily resolved bid context and
 * fetches a `DTBAdInterstitial`. Its `InterstitialListener` reports load, failure, click,
 * impression and close back to the adapter, and `onShow` checks the auction selection, bid expiry
 * and readiness before showing. In any other mode, `startShow` launches a coroutine that
 * initializes the Amazon SDK and sends an `ApsAdRequest`. `BidCallback` writes either the price
 * point and bid info or a status code into `AmazonSdkInitializer`'s interstitial cache, which
 * `getRtbImpressionExtension` reads back. Both callback classes reach the adapter only through a
 * `WeakReference`, so events that arrive after the adapter is collected are dropped.
 */
package ads.bidding

import android.app.Activity
import android.view.View
import ads.fullpage.AbstractFullpageAd
import ads.adapter.AdNetwork
import ads.model.AdType
import ads.navidad.AdListener2
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import presentation.AppServices
import ads.format.AdRequestType as AdAdapterFactories
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdInterstitial
import com.amazon.device.ads.DTBAdInterstitialListener
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.SDKUtilities
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonHbPayloadData
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.Lazy
import ads.error.AdErrorInfo
import request.AdContext
import adapter.error.AdError2 as AdLoadError

/**
 * Amazon header-bidding interstitial adapter.
 *
 * In HB_RENDERER mode the preloaded bid is rendered through a
 * [DTBAdInterstitial]; otherwise the adapter initializes the Amazon SDK and
 * requests an interstitial bid through [ApsAdRequest].
 */
class AmazonHbInterstitialAdapter(
    adAdapterName: String,
    adNetworkName: String,
    hbEnabled: Boolean,
    cost: Int,
    placements: Map<String, Any?>,
    payload: Map<String, Any?>?,
    adapterFilters: List<Map<String, Any>?>,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    adEventTracker: AdListener2?,
    defaultPrice: Double,
    private val impressionListener: UrlPrefetcher?,
    private val phoneSize: Boolean,
    private val factoryImpl: AdAdapterFactories
) : AbstractFullpageAd(
    adAdapterName, adNetworkName, hbEnabled, cost, adapterFilters,
    appServices, taskExecutorService, adEventTracker, defaultPrice
), RtbDataConsumerAdapter, Debuggable {

    /** DTBAdInterstitial instance rendering the preloaded bid.
     *  Only set in HB_RENDERER mode. */
    private var interstitial: DTBAdInterstitial? = null

    /**
     * The unchecked cast to `Map<String, String>` and the parsing both happen only on first
     * access, which is when `appKey` or `apsSlotUuid` is first read, not at construction.
     */
    private val placementData: Lazy<AmazonPlacementData> =
        lazy { AmazonPlacementData.fromMap(placements as Map<String, String>) }
    /**
     * A null payload is replaced by an empty map, so `fromMap` always receives a map and
     * `priceThreshold` comes from whatever defaults it applies.
     */
    private val payloadData: Lazy<AmazonHbPayloadData> =
        lazy { AmazonHbPayloadData.fromMap(payload.orEmpty()) }
    /**
     * `lazy` evaluates this once and caches the result, so `startShow`, `onShow` and the listener
     * all see the same bid context, and a later change to `response` is not picked up.
     */
    private val rtbContextData: Lazy<RtbBidContext?> = lazy { kotlin.jvm.internal.g_2.p(response, this) }

    /** Passes the payload's price threshold as the `kvtT` custom parameter. */
    override fun getRtbExtraParams(): Map<String, Any?> =
        mapOf("kvtT" to payloadData.value.priceThreshold)

    // Returns the interstitial bid data stored by the Amazon callbacks.
    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any?>? {
        // The cache is looked up by `AdType.INTERSTITIAL` alone, not by adapter instance, so this
        // returns whatever the last `BidCallback` stored, or what `onShow` set to null after a
        // show.
        return AmazonSdkInitializer.findCached(AdType.INTERSTITIAL)
    }

    override fun load() {
        // No-op: the ad is requested in startShow.
    }

    override fun startShow(activity: Activity) {
        // Only the HB_RENDERER branch creates `interstitial`, and `onShow` can show an ad only in
        // this mode.
        if (factoryImpl == AdAdapterFactories.HB_RENDERER) {
            // HB_RENDERER mode: fetch a standalone DTB interstitial for the
            // preloaded bid, rendered directly by `activity`.
            val bidObj = rtbContextData.value
            if (bidObj != null) {
                // Both failure paths report error code 7, so a caller cannot tell a missing token
                // from missing bid data by code alone.
                val token = bidObj.token

                if (token != null) {
                    // The SDK holds this listener, and the weak reference stops it from keeping
                    // the adapter reachable after the adapter is released.
                    val interstitialListener = InterstitialListener(WeakReference(this))
                    val tempInterstitial = DTBAdInterstitial(activity, interstitialListener)
                    tempInterstitial.fetchAd(token)
                    // The field is set as soon as the fetch starts, not when it succeeds, so
                    // `onShow` treats a non-null `interstitial` as ready, while a later load
                    // failure arrives separately through `onAdFailed`.
                    interstitial = tempInterstitial
                } else {
                    runWithEvent(
                        AdLoadError(
                            7,
                            "Amazon interstitial pre-loader didn't load an ad."
                        )
                    )
                }
            } else {
                runWithEvent(AdLoadError(7, "No valid preloaded bid data."))
            }
        } else {
            // Initialize the Amazon SDK with the placement's app key (test mode
            // off), then request the interstitial bid.
            taskExecutorService.scope.launch {
                // `requestInterstitialBid` runs inside the same coroutine after `initialize`
                // returns, so the bid request is never sent before initialization has been
                // attempted.
                AmazonSdkInitializer.initialize(
                    placementData.value.appKey, activity,
                    false
                )
                requestInterstitialBid()
            }
        }
    }

    /** Fetch an interstitial DTB bid via [ApsAdRequest]; the result goes to
     *  [BidCallback]. */
    private fun requestInterstitialBid() {
        val slotUuid = placementData.value.apsSlotUuid
        val callback = BidCallback(WeakReference<AmazonHbInterstitialAdapter>(this))
        val apsRequest: DTBAdRequest = ApsAdRequest(
            slotUuid, ApsAdFormat.INTERSTITIAL,
            ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
        )
        // Phone-sized placements ask for a fixed 320x480 slot, and other placements use the SDK's
        // own interstitial size for the same slot UUID.
        if (phoneSize) {
            apsRequest.setSizes(DTBAdSize(320, 480, slotUuid))
        } else {
            apsRequest.setSizes(DTBAdSize.DTBInterstitialAdSize(slotUuid))
        }
        // The request completes asynchronously, and its result reaches the adapter only through
        // `BidCallback`.
        apsRequest.loadAd(callback)
    }

    public override fun onShow(activity: Activity) {
        if (factoryImpl == AdAdapterFactories.HB_RENDERER) {
            val selection = selectionState
            val notificationsHistory = selection?.notifications
            // The last notification is treated as the auction winner; for example, with
            // notifications `[a, b]` where `b` is another adapter, this adapter is rejected with
            // code 2.
            val lastNotification =
                if (notificationsHistory != null && notificationsHistory.isNotEmpty())
                    notificationsHistory.get(notificationsHistory.size - 1)
                else null
            // When there is no selection state or the history is empty, this check passes and the
            // expiry check decides instead.
            val notSelectedWinner =
                selection != null && lastNotification != null && lastNotification != this

            if (notSelectedWinner) {
                runOnUi(AdErrorInfo(2, "Amazon HB interstitial bid is not valid."))
            } else if (rtbContextData.value?.isExpired() == true) {
                runOnUi(AdErrorInfo(2, "Amazon HB interstitial ad bid expiration reached."))
            } else if (interstitial == null) {
                runOnUi(AdErrorInfo(3, "Amazon HB interstitial ad not ready, renderer didn't load."))
            } else if (factoryImpl == AdAdapterFactories.HB_RENDERER) {
                // The expiry is scheduled before `show()`, so it is in place by the time SDK show
                // events start arriving.
                scheduleExpire()
                interstitial!!.show()
                // Clear the stored interstitial bid data.
                AmazonSdkInitializer.storeCached(null, AdType.INTERSTITIAL)
            } else {
                runOnUi(AdErrorInfo(1, "Amazon HB interstitial ad is not ready"))
            }
        } else {
            // In non-renderer mode the adapter only supplies bid data and cannot render, so
            // showing always fails with code 1.
            runOnUi(AdErrorInfo(1, "Amazon HB interstitial ad is not ready"))
        }
    }

    override fun buildAdInfo(): AdContext {
        // The adapter's own ad unit id is preferred, and the selection's ad unit is used only when
        // `adUnits` or its id is null.
        val unitId = this.adUnits?.id ?: this.selectionState?.adUnit?.id
        return AdContext().apply {
            // Full-page ads have no fixed view size, so width and height are set to -1.
            width = -1
            height = -1
            networkName = this@AmazonHbInterstitialAdapter.networkName
            adNetwork = AdNetwork.IBA_NOT_SET
            adUnitId = unitId
            analytics = this@AmazonHbInterstitialAdapter.analytics
            version = 1
            enabled = true
            bidding = this@AmazonHbInterstitialAdapter.bidding
        }
    }

    class InterstitialListener(private val ownerRef: WeakReference<AmazonHbInterstitialAdapter>) :
        DTBAdInterstitialListener {
        override fun onAdLoaded(view: View) {
            val owner = ownerRef.get() ?: return
            val bid = owner.rtbContextData.value
            // The price is taken from the first bid in the bid context, or passed as null when
            // there is no bid context or no bid.
            owner.setBidPrice(bid?.seatBid?.bid?.firstOrNull()?.price)
            owner.handleLoaded()
        }

        override fun onAdFailed(view: View) {
            // The DTB interstitial failure gives no error code, so `mapError` receives null and a
            // fixed message.
            ownerRef.get()?.runWithEvent(
                AmazonErrorMapper.mapError(null, "Interstitial failed to load, no additional info given.")
            )
        }

        override fun onAdClicked(view: View) {
            ownerRef.get()?.dispatchClicked()
        }

        override fun onAdOpen(view: View) {}

        override fun onAdClosed(view: View) {
            // Closing the ad is reported through `dispatchShown` with null and `true`; the open
            // event itself is ignored.
            ownerRef.get()?.dispatchShown(null, true)
        }

        /** Amazon's SDK-side impression event: passes the bid context to the
         *  impression listener and dispatches the displayed event. */
        override fun onImpressionFired(view: View) {
            val owner = ownerRef.get() ?: return
            owner.impressionListener?.prefetchUrls(owner.rtbContextData.value)
            owner.dispatchDisplayedTask()
        }

        override fun onAdLeftApplication(view: View) {}
    }

    class BidCallback(private val ownerRef: WeakReference<AmazonHbInterstitialAdapter>) : DTBAdCallback {
        override fun onFailure(error: AdError) {
            // The enum name is lowercased and underscores become hyphens, so a code named
            // NETWORK_ERROR is stored as "network-error".
            val statusCode = error.code.name.lowercase(Locale.ROOT).replace("_", "-")
            // The status code is cached before the adapter is looked up, so it is stored even if
            // the adapter has already been collected.
            AmazonSdkInitializer.storeCached(
                mapOf("statusCode" to statusCode),
                AdType.INTERSTITIAL
            )
            ownerRef.get()?.runWithEvent(
                AmazonErrorMapper.mapError(error.code.name, error.message)
            )
        }

        override fun onSuccess(response: DTBAdResponse) {
            // The price point and raw bid info are cached for `getRtbImpressionExtension`, and the
            // adapter's own bid price is not set here.
            val priceSlot = SDKUtilities.getPricePoint(response)
            AmazonSdkInitializer.storeCached(
                mapOf("priceSlot" to priceSlot, "payload" to SDKUtilities.getBidInfo(response)),
                AdType.INTERSTITIAL
            )
            ownerRef.get()?.handleLoaded()
        }
    }
}
