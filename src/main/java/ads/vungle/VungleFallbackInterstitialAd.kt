/*
 * Wraps one Vungle interstitial placement in the InterstitialAdapter contract and always loads it
 * without a bid payload. load stores the callback, builds the SDK ad and starts loading it. The
 * nested listener then relays SDK events to that callback through a weak reference. show plays the
 * ad only when the SDK reports it playable. show2 passes SDK setup to VungleSdk.initialize with
 * the same placement data, and destroy drops only the stored callback.
 */
package ads.vungle

import android.app.Activity
import android.content.res.Configuration
import ads6.AdLogger
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.LegislationData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

public class VungleFallbackInterstitialAd(
  private val placements: Map<String, String>
) : InterstitialAdapter {

  /**
   * Built eagerly when the adapter is constructed, so load and show2 both reuse the one parsed
   * placement.
   */
  private val placementData = VunglePlacementData.create(placements)

  private var callback: PeldeRo? = null

  private var interstitialAd: InterstitialAd? = null

  override suspend fun load(context: Activity, callback: PeldeRo, renderer: CreativeRenderer) {
    this.callback = callback
    // Each load replaces any earlier ad object. Only the application context goes to the SDK,
    // never the activity itself.
    interstitialAd =
      InterstitialAd(context.applicationContext, placementData.placement, AdConfig().apply {
        backButtonImmediatelyEnabled = true
        // adOrientation is set only in landscape; any other orientation keeps the AdConfig
        // default.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
          adOrientation = 1
        }
      })
        .apply {
          // The listener holds the callback weakly, so if the caller lets it be collected, later
          // SDK events are dropped without notice.
          adListener = FallbackAdListener(WeakReference(callback))
          load()
        }
  }

  override fun show(context: Activity) {
    // The local copy lets the null check and canPlayAd run on a single reference.
    val ad = interstitialAd
    if (ad != null && ad.canPlayAd()) {
      callback?.onClicked()
      interstitialAd?.play()
    } else {
      // Reached when load never ran or the SDK says the ad cannot play; play is not attempted and
      // the error goes to AdLogger with the callback.
      callback?.run {
        AdLogger.reportError(
          1,
          "Vungle failed to show ad. No interstitial ad was ready",
          this
        )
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
    // The ad object stays in its field, but with the callback gone, a later show calls no
    // onClicked and logs no error.
    callback = null
  }

  private class FallbackAdListener(
    private val callbackRef: WeakReference<PeldeRo>
  ) : InterstitialAdListener {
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
      callbackRef.get()?.onDestroy()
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
