/*
 * Loads and shows a 320x50 banner from a prebid response found under the placement's prebid key.
 * loadAd launches a coroutine that initializes the SDK with the seller id and reads the cached bid
 * response. It then either reports a no-fill error or creates a BannerView loaded with the bid
 * payload, and it calls the base loadAd only when a load was started. The nested listener passes
 * SDK events back through a weak reference and maps SDK error codes to ErrorCode and
 * AdFailureReason values.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import android.app.Activity
import android.content.Context
import android.view.View
import ad.adapters.IbaStatus
import banner.ads.BaseBannerAdapter
import ads.callbacks2.AdLoadCallbacks
import execution.TaskExecutor
import filter.AdFilter
import ads.rtb.ImpressionTracker
import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.ads.overlay.AppServices
import app.ads.rtb.SignalCollector
import targeting.AdRequest2

/**
 * A banner ad adapter for Header Bidding using the Bidmachine SDK.
 *
 * This adapter implements [SignalCollector] for data collection and [BidAware]
 * to handle pre-bid data during the ad loading phase.
 */
class BidmachineHbBannerAdapter(
	adAdapterName: String,
	adNetworkName: String,
	placements: Map<String, String>,
	payload: Map<String, Any>,
	hasExpiry: Boolean,
	timeoutMillis: Int,
	priority: Int,
	maxRefreshDelayMs: Int,
	adapterFilters: List<AdFilter>,
	appServices: AppServices,
	taskExecutorService: TaskExecutor,
	adAdapterCallbackDispatcher: AdLoadCallbacks,
	adjustedScore: Double,
	private val callbackHandler: ImpressionTracker?,
) : BaseBannerAdapter(
	adAdapterName,
	adNetworkName,
	hasExpiry,
	timeoutMillis,
	priority,
	maxRefreshDelayMs,
	adapterFilters,
	appServices,
	taskExecutorService,
	adAdapterCallbackDispatcher,
	adjustedScore,
), SignalCollector, BidAware {

	private val bidmachineSdk = BidmachineHelper

	private val placementsData by lazy {
		BidmachinePlacementData.fromDict(placements)
	}

	private val payloadData by lazy {
		BidmachinePayloadData.fromDict(payload)
	}

	/**
	 * Resolved once on first access and then cached, so every later load and callback sees the
	 * same response; it stays null when the placements carry no prebid key.
	 */
	private val bidResponse: BidResponse? by lazy {
		placementsData.prebidKey?.let { getPreBidOptimized(it) }
	}

	var bannerView: BannerView? = null

	override suspend fun collectSignals(context: Context): Map<String, Any?> =
		bidmachineSdk.getBidParameters(context)

	override fun performLoad() {
		// Destroys any banner from an earlier load before clearing the reference, so a reload does
		// not leave the old view alive.
		bannerView?.destroy()
		bannerView = null
	}

	override fun buildFilterContext(): AdRequest2 = AdRequest2(
		callCount = loadCounter.get(),
		responseCode = -1,
		sspName = placementId,
		iabStatus = IbaStatus.IBA_NOT_SET,
		priority = priority,
		adapterCount = 1,
		isBidSystem = false,
		hasLatency = false,
		adUnitName = adInfo?.adUnits?.id,
	)

	override fun loadAd(activity: Activity) {
		// Counted before the coroutine starts, so buildFilterContext includes this attempt even
		// while the SDK is still initializing.
		loadCounter.incrementAndGet()

		appServices.scopeProvider.scope.launch {
			bidmachineSdk.initialize(BidmachineInitParams.SdkInitParams(activity, placementsData.sellerId))

			var isLoadStarted = false

			val data = getBidResponse()
			val bidPayload = data?.bidPayload

			// A missing response and a response without a payload both end as NO_FILL, and in both
			// cases the base loadAd is skipped.
			if (data == null) {
				handleCallback(AdError2(ErrorCode.NO_FILL, "No valid preloaded bid data"))
			} else if (bidPayload == null) {
				handleCallback(AdError2(ErrorCode.NO_FILL, "Missing load data"))
			} else {
				// Attempt to load the ad
				val bid = data.seatBid.bid.firstOrNull()
				// Only the first bid is priced; with an empty bid list bidPrice becomes null, but
				// the load still goes ahead.
				bidPrice = bid?.price
				val view = BannerView(activity.applicationContext)
				// The weak reference keeps the SDK listener from holding the adapter in memory;
				// events that arrive after the adapter is collected are dropped.
				view.setListener(BannerAdListener2(WeakReference(this@BidmachineHbBannerAdapter)))
				view.load(
					BannerRequest.Builder()
						.setSize(BannerSize.Size_320x50)
						.setBidPayload(bidPayload)
						.build(),
				)
				bannerView = view
				isLoadStarted = true
			}

			if (isLoadStarted) {
				super.loadAd(activity)
			}
		}
	}

	override fun createContentView(): View? {
		// Impression data comes from the cached prebid response, not from the loaded view, and is
		// sent only when a tracker was supplied.
		getBidResponse()?.let {
			callbackHandler?.trackImpressions(it.impressionData)
		}

		scheduleReset()

		return bannerView
	}

	private fun getBidResponse() = bidResponse

	override fun getBidPayloadParams(): Map<String, Double?> = mapOf(
		"price_threshold" to payloadData.priceThreshold,
	)

	override fun getCallbackParameters(): Map<String, String> = getBidResponse()?.let {
		// Without a response, the callback parameters are an empty map rather than null.
		BidCallbackParams(it)
	} ?: HashMap()

	class BannerAdListener2(
		private val adapter: WeakReference<BidmachineHbBannerAdapter>,
	) : BannerListener {
		override fun onAdLoaded(ad: BannerView) {
			adapter.get()?.refreshState()
		}

		override fun onAdImpression(ad: BannerView) {
			adapter.get()?.scheduleCleanup()
		}

		override fun onAdLoadFailed(ad: BannerView, bmError: BMError) {
			adapter.get()?.let {
				val msg = bmError.message
				// For example, code 103 becomes NO_FILL with the code string "103", while any code
				// not listed, such as 101, becomes OTHER.
				val errorCode = when (bmError.code) {
					99 -> ErrorCode.SDK_NOT_INITIALIZED
					100 -> ErrorCode.SDK_NETWORK_ERROR
					102 -> ErrorCode.SDK_INTERNAL_ERROR
					103 -> ErrorCode.NO_FILL
					108 -> ErrorCode.SDK_INTERNAL_ERROR
					109 -> ErrorCode.SDK_NETWORK_ERROR
					else -> ErrorCode.OTHER
				}
				it.handleCallback(
					AdError2(
						errorCode = errorCode,
						message = msg,
						code = bmError.code.toString(),
						throwable = null,
					),
				)
			}
		}

		override fun onAdShowFailed(ad: BannerView, e: BMError) {
			adapter.get()?.let {
				val msg = e.message
				val reason = when (e.code) {
					// Codes 111, 106 and 107 are all reported as AD_EXPIRED, and the failure is
					// then delivered on the main thread through the dispatcher.
					111, 106, 107 -> {
						AdFailureReason.AD_EXPIRED
					}

					else -> AdFailureReason.OTHER
				}
				val failure = AdFailure(reason, msg)
				it.dispatcher.executeOnMainThread {
					it.reportShowFailure(failure)
				}
			}
		}

		override fun onAdClicked(ad: BannerView) {
			adapter.get()?.scheduleInit()
		}

		override fun onAdExpired(ad: BannerView) {
		}
	}
}
