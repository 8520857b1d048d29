/*
 * Rewarded-video adapter for Vungle bidding. It mirrors the bidding interstitial but builds a
 * RewardedAd and also relays the SDK's reward event. load stores the callback and builds the ad,
 * passing a bid creative when the renderer provides one. The listener forwards events through a
 * weak reference, and show plays only an ad the SDK reports ready. show2 runs
 * VungleSdk.initialize, initialize returns bidding tokens, and destroy clears only the ad.
 */
package ads.vungle

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import ads6.AdLogger
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.CreativeApi
import ads.model.LegislationData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

public class VungleRewardedAd(
  placements: Map<String, String>
) : InterstitialAdapter, AdCapabilities {

  /**
   * Captured once per instance from VungleSdk and returned by creativeApis.
   */
  private val adFormat = VungleSdk.bidderInfo

  /**
   * Parsed lazily on the first load or show2.
   */
  private val placementData by lazy {
    VunglePlacementData.create(placements)
  }

  private var rewardedAd: RewardedAd? = null

  private var callback: PeldeRo? = null

  override val creativeApis: CreativeApi
    get() = adFormat

  override val isSupported: Boolean
    get() = false

  /**
   * Suspends until VungleSdk.getBiddingTokens returns, then returns its result unchanged.
   */
  override suspend fun initialize(context: Context): Any = VungleSdk.getBiddingTokens(context)

  override suspend fun load(context: Activity, callback: PeldeRo, renderer: CreativeRenderer) {
    this.callback = callback
    val creative = (renderer as? CreativeRenderer.Renderer2)?.creative
    // Each load replaces the earlier RewardedAd, and only the application context reaches the SDK.
    rewardedAd =
      RewardedAd(context.applicationContext, placementData.placement, AdConfig().apply {
        backButtonImmediatelyEnabled = true
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
          // Set only in landscape; other orientations keep the AdConfig default.
          adOrientation = 1
        }
      })
        .apply {
          adListener = RewardedAdListener(WeakReference(callback))
          // A Renderer2 creative is loaded as the payload; a null creative falls through to a
          // plain load().
          creative?.also { load(it) } ?: load()
        }
  }

  override fun show(context: Activity) {
    val ad = rewardedAd
    // The local copy lets the null and canPlayAd checks share one reference.
    if (ad != null && ad.canPlayAd()) {
      callback?.onClicked()
      rewardedAd?.play()
    } else {
      callback?.run {
        // Play is skipped and the error goes to AdLogger with the callback.
        AdLogger.reportError(1, "Vungle HB rewarded ad is not ready", this)
      }
    }
  }

  override fun show2(
    activity: Activity, data: LegislationData,
    statusCallback: StatusCallback,
    privacyConfigCallback: PrivacyConfigCallback,
  ) {
    VungleSdk.initialize(activity, placementData, statusCallback, privacyConfigCallback)
  }

  override fun destroy() {
    // The callback stays set, so a later show reaches the logging branch with it.
    rewardedAd = null
  }

  private class RewardedAdListener(
    private val callbackRef: WeakReference<PeldeRo>
  ) : com.vungle.ads.RewardedAdListener {
    override fun onAdEnd(baseAd: BaseAd) {
      callbackRef.get()?.onClosed()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
      callbackRef.get()?.onError(adError.toAdError())
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
      callbackRef.get()?.onShowError(adError.toLoadError())
    }

    override fun onAdClicked(baseAd: BaseAd) {
      callbackRef.get()?.onShown()
    }

    override fun onAdImpression(baseAd: BaseAd) {
      // One weak-reference read serves both calls, and onDestroy comes before onPause.
      callbackRef.get()?.also {
        it.onDestroy()
        it.onPause()
      }
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {}

    override fun onAdLoaded(baseAd: BaseAd) {
      callbackRef.get()?.onLoaded()
    }

    override fun onAdRewarded(baseAd: BaseAd) {
      // The SDK reward event is forwarded as onResume.
      callbackRef.get()?.onResume()
    }

    /**
     * Leaving the app and the start of playback produce no callback.
     */
    override fun onAdStart(baseAd: BaseAd) {}
  }
}
