/*
 * A one-argument callback whose type selects one of six routing actions on target. It forwards an
 * app-open load error to the adapter's proxy, a video preload failure, a rewarded-ad close, a
 * Fyber SDK initialization result, and a connectivity change for the paid-user component. Any
 * other type sends an ad-unit event to the selector controller. Each case casts target and the
 * argument to its own types. Each returns Unit, except case 1, which returns what onPreloadFailed
 * returns, and case 3, which returns null.
 */
package ads.admob

import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.ixtenix.engine.inventory.InventoryResult
import adapters.fyber.ConsentSettings
import adapters.fyber.FyberInterstitialAd
import ads.selection.BaseAdSelectorController
import ads2.FelisInventoryBinding
import app.appstate.AdEvents2
import app.billing5.ConfigDownloadStartedCoroutine
import app.billing5.PaidUserConfigUpdate
import app.billing5.PaidUserImpl
import connectivity.ConnectivityState
import events.AdUnitEvent
import errors.AdError2
import kotlinx.coroutines.launch
import renderer.video.VideoPlayerView2

 class CallbackRouter(
	val target: Any?,
	val type: Int
) : (Any?) -> Any? { override fun invoke(p1: Any?): Any? {
	return when (type) {

		0 -> {
			val adError = p1 as AdError2
			(target as AppOpenAdAdapter).proxy?.onFailed(adError)
			Unit
		}

		1 -> {
			val it = p1 as Throwable
			VideoPlayerView2.onPreloadFailed(target as VideoPlayerView2, it)
		}

		2 -> {
			val providerId = p1 as String
			val inventoryBinding = target as FelisInventoryBinding
			val metaTracker = inventoryBinding.appStateMetadataTracker
			val eventsType = AdEvents2.Type.REWARDED_CLOSED
			metaTracker.track(eventsType)
			val messenger = inventoryBinding.engineMessenger
			// The cancel message is sent before the closed result, so the engine receives both in
			// that order.
			messenger.sendMessage(
				"NativeInterface",
				"_NativeDialogCancelled",
				""
			)
			// The close is reported as a failed result carrying the provider id, and that result
			// is serialized to JSON as the message payload.
			val result = InventoryResult("error", providerId, false)
			messenger.sendMessage(
				"NativeInterface",
				"_OnRewardedAdClosed",
				inventoryBinding.jsonSerializer.toJson(InventoryResult::class.java, result)
			)
			Unit
		}

		3 -> {
			val assigned = p1 as Boolean

			val fyberInterstitialAd = target as FyberInterstitialAd
			// On success the spot gets its request listener and fullscreen controller, and consent
			// is applied before requestAd, so the request goes out with both in place.
			if (assigned) {
				val fullscreenEventsListener = adapters.fyber.FullscreenEventsListener()
				fyberInterstitialAd.requestListener = adapters.fyber.RequestCallback()
				val inneractiveFullscreenUnitController = InneractiveFullscreenUnitController()
				inneractiveFullscreenUnitController.setEventsListener(fullscreenEventsListener)
				fyberInterstitialAd.fullscreenController = inneractiveFullscreenUnitController
				val requestListener = fyberInterstitialAd.requestListener
				val inneractiveAdSpot = InneractiveAdSpotManager.get().createSpot()
				inneractiveAdSpot.setRequestListener(requestListener)
				inneractiveAdSpot.addUnitController(inneractiveFullscreenUnitController)
				fyberInterstitialAd.adSpot = inneractiveAdSpot
				val isDataSharingAllowed = fyberInterstitialAd.payloadData.isDataSharingAllowed()
				ConsentSettings.applyUserConsent(fyberInterstitialAd.consentTarget, fyberInterstitialAd.consentFlags, isDataSharingAllowed)
				inneractiveAdSpot.requestAd(InneractiveAdRequest(fyberInterstitialAd.placementData.slotId))
			} else {
				// An initialization failure is reported as error code 1, and no spot is created.
				val adError = AdError2(1, "Fyber SDK initialization failed")
				fyberInterstitialAd.reportError(adError)
			}
			null
		}

		4 -> {
			val connectivityState = p1 as ConnectivityState?
			val adUnit = target as PaidUserImpl
			// A null state, or any other state, launches nothing.
			if (connectivityState == ConnectivityState.ConnectivityDisconnected) {
				adUnit.scope.launch(block = ConfigDownloadStartedCoroutine(adUnit, null))
			} else if (connectivityState == ConnectivityState.ConnectivityConnected) {
				adUnit.scope.launch(block = PaidUserConfigUpdate(adUnit, null))
			}
			Unit
		}

		else -> {
			val adUnitEvent = p1 as AdUnitEvent
			(target as BaseAdSelectorController).onAdObserverAction(adUnitEvent)
			Unit
		}
	}
}}
