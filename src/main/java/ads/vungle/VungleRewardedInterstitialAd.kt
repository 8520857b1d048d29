/*
 * Builds a "rewarded interstitial" on the SDK's plain InterstitialAd and InterstitialAdListener.
 * That listener has no reward event, so the end of playback produces the onResume call that the
 * rewarded adapter sends on reward, followed by onClosed. Loading, bidding tokens, the creative
 * payload, the readiness check in show, show2 setup and destroy match the bidding interstitial
 * adapter. The callback is held strongly by the adapter and weakly by the listener.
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
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

public class VungleRewardedInterstitialAd(
  placements: Map<String, String>
) : InterstitialAdapter, AdCapabilities {

  /**
   * Captured once per instance from VungleSdk and returned by creativeApis.
   */
  private val adFormat = VungleSdk.bidderInfo

  /**
   * Parsed lazily when load or show2 first needs the placement.
   */
  private val placementData by lazy {
    VunglePlacementData.create(placements)
  }

  private var rewardedInterstitialAd: InterstitialAd? = null

  private var callback: PeldeRo? = null

  override val creativeApis: CreativeApi
    get() = adFormat

  override val isSupported: Boolean
    get() = false

  /**
   * Returns whatever VungleSdk.getBiddingTokens produces for this context.
   */
  override suspend fun initialize(context: Context): Any = VungleSdk.getBiddingTokens(context)

  override suspend fun load(context: Activity, callback: PeldeRo, renderer: CreativeRenderer) {
    this.callback = callback
    val creative = (renderer as? CreativeRenderer.Renderer2)?.creative
    rewardedInterstitialAd =
      InterstitialAd(context.applicationContext, placementData.placement, AdConfig().apply {
        backButtonImmediatelyEnabled = true
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
          // Set only in landscape; other orientations keep the AdConfig default.
          adOrientation = 1
        }
      })
        .apply {
          adListener = RewardedInterstitialAdListener(WeakReference(callback))
          // A non-null creative from a Renderer2 becomes the bid payload; otherwise load() runs
          // with none.
          creative?.also { load(it) } ?: load()
        }
  }

  override fun show(context: Activity) {
    val ad = rewardedInterstitialAd
    // Play starts only when an ad exists and the SDK reports it playable.
    if (ad != null && ad.canPlayAd()) {
      callback?.onClicked()
      rewardedInterstitialAd?.play()
    } else {
      callback?.run {
        // Play is skipped and the "not ready" error goes to AdLogger with the callback.
        AdLogger.reportError(1, "Vungle HB rewarded interstitial ad is not ready", this)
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
    // Only the ad is cleared; the callback stays set for later error reporting.
    rewardedInterstitialAd = null
  }

  private class RewardedInterstitialAdListener(
    private val callbackRef: WeakReference<PeldeRo>
  ) : InterstitialAdListener {
    override fun onAdEnd(baseAd: BaseAd) {
      // Each get() re-reads the weak reference, so if the callback is collected between the two
      // reads, onResume fires without onClosed.
      callbackRef.get()?.onResume()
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
      // Read once, then onDestroy is followed by onPause on the same callback.
      callbackRef.get()?.also {
        it.onDestroy()
        it.onPause()
      }
    }

    /**
     * Leaving the app and the start of playback send nothing to the callback.
     */
    override fun onAdLeftApplication(baseAd: BaseAd) {}

    override fun onAdLoaded(baseAd: BaseAd) {
      callbackRef.get()?.onLoaded()
    }

    override fun onAdStart(baseAd: BaseAd) {}
  }
}
