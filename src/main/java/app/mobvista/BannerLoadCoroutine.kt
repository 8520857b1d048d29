/*
 * Creates an MBridge banner view and starts a bid load, but only after MobvistaProxy.awaitInit
 * returns. The result never comes back as a return value. The listener turns SDK success into
 * onAdLoad with the view, and turns failure into onAdFailure with the raw message and a mapped
 * AdError2. invoke returns once the load has started, so callers must rely on the callbacks.
 */
package app.mobvista

import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import adapter.error.AdError2
import app.ads.request2.AdRequest2

// Waits for the SDK initialization, then loads a header-bidding banner.
object BannerLoadCoroutine {

  /**
   * The operator lets callers write BannerLoadCoroutine(arg, onAdLoad, onAdFailure); its only
   * suspension point is the init wait.
   */
  suspend operator fun invoke(
    arg: AdRequest2.NetworkAdRequest,
    onAdLoad: (MBBannerView) -> Unit,
    onAdFailure: (Pair<String, AdError2>) -> Unit,
  ) {
    MobvistaProxy.awaitInit(arg)
    loadSuspending(
      adRequest = arg,
      onAdLoad = onAdLoad,
      onAdFailure = onAdFailure,
    )
  }

  private fun loadSuspending(
    adRequest: AdRequest2.NetworkAdRequest,
    onAdLoad: (MBBannerView) -> Unit,
    onAdFailure: (Pair<String, AdError2>) -> Unit,
  ) {
    val size = BannerSize(4, 0, 0)
    val bannerView = MBBannerView(adRequest.applicationContext)
    // init takes placement and unitId from placementData, while loadFromBid below uses
    // adRequest.placementId instead.
    bannerView.init(size, adRequest.placementData.placement, adRequest.placementData.unitId)
    bannerView.setBannerAdListener(object : BannerAdListener {
      override fun onLoadSuccessed(ids: MBridgeIds) {
        onAdLoad(bannerView)
      }

      override fun onLoadFailed(ids: MBridgeIds, message: String) {
        // The when below matches whole messages exactly, but this flag uses contains. So a message
        // such as "EXCEPTION_RETURN_EMPTY: x" falls to else and yields 7, while
        // "EXCEPTION_TIMEOUT" yields 5.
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
              if (isInitFailure) 7 else 9
            }
          },
          "Mobvista ad load failed.",
          message,
          null,
        )
        // The raw message travels with the error, so callers see both the SDK text and the code.
        onAdFailure(message to error)
      }

      // Impression, click, close and full-screen events are ignored; only the load result is
      // reported.
      override fun onLogImpression(ids: MBridgeIds) {}
      override fun onLeaveApp(ids: MBridgeIds) {}
      override fun onCloseBanner(ids: MBridgeIds) {}
      override fun onClick(ids: MBridgeIds) {}
      override fun closeFullScreen(ids: MBridgeIds) {}
      override fun showFullScreen(ids: MBridgeIds) {}
    })
    // Called after the listener is attached, so both outcomes of this load go through the
    // callbacks above.
    bannerView.loadFromBid(adRequest.placementId)
  }
}
