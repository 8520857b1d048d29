/*
 * Loads an MBridge bid interstitial once MobvistaProxy.awaitInit returns, and reports the outcome
 * through callbacks instead of a return value. On campaign success, onAdLoad is not called at
 * once: it is handed to retryWithCondition in the network service's scope, along with a condition
 * built on the same handler. On resource-load failure, the SDK message is mapped to an AdError2
 * exactly as the banner loader does. invoke returns once loadFromBid has been called.
 */
package app.mobvista

import ads.admob.AdmobDeferredTask
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import app.navigation2.NavigationActionTask
import adapter.error.AdError2
import app.ads.request2.AdRequest2

// Waits for the SDK initialization, then loads a header-bidding interstitial.
object InterstitialLoadCoroutine {

  /**
   * Suspends only while waiting for init; the returned value is Unit from loadSuspending.
   */
  suspend operator fun invoke(
    arg: AdRequest2.NetworkAdRequest,
    onAdLoad: (MBBidNewInterstitialHandler) -> Unit,
    onAdFailure: (Pair<String, AdError2>) -> Unit,
  ) {
    MobvistaProxy.awaitInit(arg)
    return loadSuspending(
      adRequest = arg,
      onAdLoad = onAdLoad,
      onAdFailure = onAdFailure,
    )
  }

  private fun loadSuspending(
    adRequest: AdRequest2.NetworkAdRequest,
    onAdLoad: (MBBidNewInterstitialHandler) -> Unit,
    onAdFailure: (Pair<String, AdError2>) -> Unit,
  ) {
    // placementData.placement is passed as the handler's second argument, held here in a variable
    // named appId.
    val appId = adRequest.placementData.placement
    val unitId = adRequest.placementData.unitId
    val adInterstitial = MBBidNewInterstitialHandler(adRequest.applicationContext, appId, unitId)
    // The listener is attached before loadFromBid, so no load outcome can arrive without it.
    adInterstitial.setInterstitialVideoListener(object : NewInterstitialListener {
      // Show, close, reward and click events are not handled; this object only reports the load
      // result.
      override fun onAdShow(ids: MBridgeIds) {}
      override fun onAdClose(ids: MBridgeIds, rewardInfo: RewardInfo) {}
      override fun onAdCloseWithNIReward(ids: MBridgeIds, rewardInfo: RewardInfo) {}
      override fun onAdClicked(ids: MBridgeIds) {}
      // This is the only success path; onResourceLoadSuccess below does nothing.
      override fun onLoadCampaignSuccess(ids: MBridgeIds) {
        val networkService = adRequest.appServices.networkService
        // onAdLoad is not called directly here. It is wrapped in NavigationActionTask and run
        // through retryWithCondition in the network service's scope, together with an
        // AdmobDeferredTask on the same handler (its bid-ready check).
        retryWithCondition(
          networkService.scope,
          AdmobDeferredTask(adInterstitial, 10) as () -> Boolean,
          NavigationActionTask(1, onAdLoad, adInterstitial),
        )
      }

      // Failures arrive here, and the message-to-code table is the same as the banner's
      // onLoadFailed, so a change to either table needs the same change in the other.
      override fun onResourceLoadFail(ids: MBridgeIds, message: String) {
        // contains is used here, but the when matches exactly. For example,
        // "EXCEPTION_RETURN_EMPTY: x" ends up in else as 7.
        val isInitFailure = message.contains("EXCEPTION_RETURN_EMPTY")
        // Maps the SDK's error message to an error code
        val error = AdError2(
          when (message) {
            "EXCEPTION_UNIT_NOT_FOUND", "EXCEPTION_UNIT_BIDDING_TYPE_ERROR",
            "EXCEPTION_FILTER_BY_PLACEMENTID_INCONSISTENT", "EXCEPTION_APP_NOT_FOUND",
            "EXCEPTION_UNIT_ADTYPE_ERROR", "EXCEPTION_SIGN_ERROR", "EXCEPTION_UNIT_ID_EMPTY",
            "EXCEPTION_PARAMS_EMPTY", "EXCEPTION_PARAMS_ERROR", "EXCEPTION_UNIT_NOT_FOUND_IN_APP",
            "EXCEPTION_APP_ID_EMPTY", "EXCEPTION_COUNTRY_NOT_ALLOW",
            -> 3

            "resource load timeout", "EXCEPTION_TIMEOUT",
            -> 5

            "NO_ADS_SOURCE", "EXCEPTION_SERVICE_REQUEST_OS_VERSION_REQUIRED",
            -> 2

            "EXCEPTION_IV_RECALLNET_INVALIDATE",
            -> 1

            else -> {
              // Reached only for messages that match none of the exact strings above; any other
              // message yields 9.
              if (isInitFailure) 7 else 9
            }
          },
          "Mobvista ad load failed.",
          message,
          null,
        )
        onAdFailure(message to error)
      }

    // Show failures are ignored because loading is finished by the time the ad is shown.
    override fun onShowFail(ids: MBridgeIds, message: String) {}

    override fun onVideoComplete(ids: MBridgeIds) {}

    override fun onEndcardShow(ids: MBridgeIds) {}

      override fun onResourceLoadSuccess(ids: MBridgeIds) {
        // ignore
      }
    })
    // Uses adRequest.placementId, not the unitId given to the constructor.
    adInterstitial.loadFromBid(adRequest.placementId)
  }
}
