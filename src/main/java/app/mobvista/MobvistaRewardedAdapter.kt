/*
 * Shows a header-bidding rewarded ad from a preloaded RTB bid through the MBridge bid reward video
 * handler. The bid is read lazily from response. startShow waits for SDK initialisation and then
 * loads the bid's token into a new handler wired to a RewardListener. onShowAd checks the bid's
 * expiry and then shows from the bid. The listener holds the adapter weakly and maps SDK events to
 * displayed, clicked, reward and dismissed calls. The RTB methods supply the price threshold, the
 * buyer uid and the bid parameters for the auction.
 */
package app.mobvista

import android.app.Activity
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPayloadData
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import app.rtb.RtbBidContext
import app.rtb.RtbBidParams
import app.model.UrlPrefetcher
import app.ads3.AbstractRewardedAd
import app.filter.AdapterFilter
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.error.AdErrorInfo
import ads.navidad.AdListener2
import request.AdContext
import app.fill.TaskScheduler
import adapter.error.AdError2 as AdError
import app.ads.request2.AdRequest2
import presentation.AppServices

class MobvistaRewardedAdapter
(
    retryCount: Double,
    priority: Int,
    private val impressionTracking: UrlPrefetcher,
    adAdapterName: String,
    adNetworkName: String,
    adapterFilters: List<AdapterFilter>,
    placements: Map<String, Any?>,
    payloadData: Map<String, Any?>?,
    analytics: AdListener2?,
    taskExecutorService: TaskScheduler,
    appServices: AppServices,
    expire: Boolean,
) : AbstractRewardedAd(
    adAdapterName,
    adNetworkName,
    expire,
    priority,
    adapterFilters,
    appServices,
    taskExecutorService,
    analytics,
    retryCount,
),
    RtbDataConsumerAdapter
{
    // Parsed once at construction; the placement and unitId build the handler, and the payload
    // supplies the price threshold.
    private val placementData = MobvistaPlacementData.fromMap(placements)
    private val payloadData = MobvistaPayloadData.fromMap(payloadData)

    // Non-null only after startShow's init callback has built it; load resets it to null.
    var rewardVideoHandler: MBBidRewardVideoHandler? = null

    // Computed on first access and then cached, so if response is null at that moment, this stays
    // null for the adapter's lifetime.
    val preloadedBid: RtbBidContext? by lazy { response?.let { kotlin.jvm.internal.g_2.p(it, this) } }

    // The SDK only gets a weak reference back to this adapter
    internal var rewardListener: RewardListener? = RewardListener(WeakReference(this))

    // The ad unit id falls back from adUnits to response's adUnit and may end up null; retryCount
    // is taken from the adapter.
    override fun buildAdInfo(): AdContext {
        val key = adUnits?.id ?: response?.adUnit?.id
        val retryCount = retryCount
        val ibaStatus = IbaStatusHolder.ibaStatus

        val context = AdContext()
        context.width = -1
        context.height = -1
        context.networkName = networkName
        context.adNetwork = ibaStatus
        context.retryCount = retryCount
        context.version = 1
        context.enabled = true
        context.bidding = bidding
        context.adUnitId = key
        context.analytics = analytics
        return context
    }

    // The only extra RTB parameter, carrying the payload's price threshold.
    override fun getRtbExtraParams() = mapOf(
        "kvtT" to payloadData.priceThreshold
    )

    // Sends the SDK's buyer uid for this activity under the Mobvista key of the impression
    // extension.
    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Map<String, String>> {
        val tokens = mapOf("buyeruid" to BidManager.getBuyerUid(activity))
        return mapOf("Mobvista" to tokens)
    }
    
    // Sets a fresh listener and drops the handler, so onShowAd reports "not ready" until startShow
    // builds a new handler.
    override fun load() {
        rewardListener = RewardListener(WeakReference(this))
        rewardVideoHandler = null
    }

    // There are three outcomes. No bid gives "No valid preloaded bid data". A bid without a token,
    // or no network scope to launch on, gives "Missing load data". Otherwise loading starts
    // asynchronously, and its failure is reported later through onError.
    override fun startShow(activity: Activity) {
        val preloadedBid = this.preloadedBid
        if (preloadedBid != null) {
            if (preloadedBid.token != null) {
                // The first bid's id becomes the request's placementId.
                val requestData = AdRequest2.NetworkAdRequest(
                    applicationContext = activity.applicationContext,
                    appServices = appServices,
                    adNetworkName = networkName,
                    isEnabled = bidding,
                    placementData = placementData,
                    placementId = MobvistaProxy.getBidId(this.preloadedBid),
                )

                // Builds the handler on the main thread and loads the bid token; whichever
                // rewardListener is current at that moment gets attached.
                val onLoaded = {
                    rewardVideoHandler = MBBidRewardVideoHandler(placementData.placement, placementData.unitId).apply {
                        setRewardVideoListener(rewardListener)
                        loadFromBid(preloadedBid.token)
                    }
                }
                val onError = {
                    runWithEvent(
                        AdError(7, "Mobvista SDK: Could not preload rewarded ad bid on start show")
                    )
                }

                // Loading starts once the SDK is initialised; without a scope nothing is started
                val job = requestData.appServices.networkService.scope?.launch {
                    withContext(Dispatchers.Main) {
                        // As in MobvistaProxy.initIfRequired, cancellation is rethrown and any
                        // other exception means not ready.
                        val ready = try {
                            MobvistaProxy.awaitInit(requestData) == AdRequest2.Ready
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            false
                        }
                        if (ready) {
                            onLoaded()
                        } else {
                            onError()
                        }
                    }
                }
                // When a job was launched, onLoaded or onError reports the outcome, so the
                // fallback error below is skipped.
                if (job != null) {
                    return
                }
            }
            runWithEvent(
                AdError(7, "Missing load data")
            )
        } else {
            runWithEvent(
                AdError(7, "No valid preloaded bid data")
            )
        }
    }

    override fun onShowAd(activity: Activity) {
        // Expiry is checked before readiness, so an expired bid reports code 2 even when a handler
        // exists.
        val expired = preloadedBid?.isExpired() == true
        if (expired) {
            runOnUi(
                AdErrorInfo(2, "Mobvista HB Rewarded ad bid expiration reached")
            )
        } else {
            // Expiry is scheduled just before showing; with no handler, the not-ready error is
            // raised instead.
            rewardVideoHandler?.let {
                scheduleExpire()
                it.showFromBid()
            }
                ?: runOnUi(
                    AdErrorInfo(1, "Mobvista HB Rewarded ad is not ready")
                )
        }
    }

    // Each callback does nothing once the adapter has been garbage collected.
    class RewardListener(
        val ownerRef: WeakReference<MobvistaRewardedAdapter>
    ) : RewardVideoListener {
        /**
         * Displayed is reported first, and then the bid's impression URLs are prefetched.
         */
        override fun onAdShow(p0: MBridgeIds?) {
            ownerRef.get()?.apply {
                dispatchDisplayedTask()

                val preloadedBid = this.preloadedBid
                impressionTracking.prefetchUrls(preloadedBid)
            }
        }

        override fun onEndcardShow(p0: MBridgeIds?) { }

        override fun onLoadSuccess(p0: MBridgeIds?) { }

        // The bid's video loaded is the load signal, as for the waterfall MintegralInterstitialVideo.
        override fun onVideoLoadSuccess(p0: MBridgeIds?) {
            ownerRef.get()?.handleLoaded()
        }

        override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {
            // Closing reports the ad as displayed, then the family's close with the show's reward state.
            ownerRef.get()?.dispatchDisplayed(true)
            ownerRef.get()?.run { dispatchDismissed(rewardGranted, true) }
        }

        /**
         * A null SDK message becomes empty error text.
         */
        override fun onShowFail(p0: MBridgeIds?, p1: String?) {
            ownerRef.get()?.runOnUi(
                AdErrorInfo(4, p1.orEmpty())
            )
        }

        override fun onVideoAdClicked(p0: MBridgeIds?) {
            ownerRef.get()?.dispatchClicked()
        }

        /**
         * grantReward is called here, and onAdClose later passes rewardGranted on to the
         * dismissal.
         */
        override fun onVideoComplete(p0: MBridgeIds?) {
            ownerRef.get()?.grantReward()
        }

        /**
         * A load failure from the SDK is not acted on here.
         */
        override fun onVideoLoadFail(p0: MBridgeIds?, p1: String?) { }
    }

    // Returns an empty map when there is no bid; otherwise it returns the parameters built from
    // the bid.
    override fun getRtbBidParams(): Map<String, String> {
        if (preloadedBid == null) {
            return hashMapOf()
        }

        return preloadedBid?.let { RtbBidParams(it) } ?: emptyMap()
    }
}
