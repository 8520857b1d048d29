/*
 * Provides the default, non-bidding Vungle banner adapter. show2 starts SDK initialization through
 * VungleSdk, and load creates a BANNER-sized BannerAd, attaches a listener and starts a plain
 * load. show returns the loaded banner view. SDK events reach the PeldeRo callbacks through
 * BannerAdListener2's weak reference, and show reaches those callbacks through the stored
 * listener.
 */
package ads.vungle

import android.app.Activity
import android.view.View
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BannerAdSize
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference
import adapter.api.PeldeRo
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.error.AdErrorInfo
import ads.model.AdLayout
import ads.model.LegislationData

internal class DefaultVungleBannerAdapter(placements: Map<String, String>) : BannerAdapter {

  /**
   * Forwards SDK events to the weakly held callback and drops them once it has been collected;
   * start and left-application events are ignored.
   */
  class BannerAdListener2(val callbackRef: WeakReference<PeldeRo?>?) : BannerAdListener {
    override fun onAdLoaded(baseAd: BaseAd) {
      val callback = callbackRef?.get()
      callback?.onLoaded()
    }

    override fun onAdStart(baseAd: BaseAd) {}

    override fun onAdImpression(baseAd: BaseAd) {
      val callback = callbackRef?.get()
      // An impression is forwarded as onDestroy only.
      callback?.onDestroy()
    }

    override fun onAdEnd(baseAd: BaseAd) {
      val callback = callbackRef?.get()
      callback?.onClosed()
    }

    override fun onAdClicked(baseAd: BaseAd) {
      val callback = callbackRef?.get()
      // A click is forwarded as onShown.
      callback?.onShown()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {}

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
      val callback = callbackRef?.get()
      // Load failures use toAdError, and play failures below use toLoadError.
      callback?.onError(VungleErrorMapper.toAdError(adError))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
      val callback = callbackRef?.get()
      callback?.onShowError(VungleErrorMapper.toLoadError(adError))
    }
  }

  private val placementData = VunglePlacementData.fromMap(placements)
  private var bannerAd: BannerAd? = null
  /**
   * Kept so that show can reach the same callbacks that SDK events go to.
   */
  private var listener: BannerAdListener2? = null

  override fun show2(activity: Activity, data: LegislationData, onInitialized: StatusCallback?, privacyCallback: PrivacyConfigCallback?) {
    VungleSdk.initialize(activity, placementData, onInitialized, privacyCallback)
  }

  /**
   * activity!! throws on a null activity; the renderer argument is not consulted, so every load is
   * a plain SDK request.
   */
  override suspend fun load(activity: Activity?, callbacks: PeldeRo?, renderer: CreativeRenderer?) {
    val ad = BannerAd(
      activity!!.applicationContext,
      placementData.placement,
      BannerAdSize.BANNER
    )
    listener = BannerAdListener2(WeakReference(callbacks))
    ad.adListener = listener
    ad.load()
    bannerAd = ad
  }

  /**
   * destroy does nothing, so bannerAd and its view stay available to show.
   */
  override fun destroy() {}

  override fun getMaxSizeMode(activity: Activity): AdLayout? {
    return AdLayout.NORMAL
  }

  override fun getSizeMode(activity: Activity): AdLayout? {
    return AdLayout.NORMAL
  }

  /**
   * If both bannerAd and bannerView are non-null, onClicked fires and the view is returned early.
   * If bannerAd is null, the code falls through to onShowError and returns null. If only
   * bannerView is null, onClicked and then onShowError both fire.
   */
  override fun show(): View? {
    bannerAd?.let { ad ->
      listener?.callbackRef?.get()?.onClicked()
      ad.bannerView?.let { return it }
    }

    listener?.callbackRef?.get()?.onShowError(
      AdErrorInfo(
        1,
        "Vungle failed to show ad. View was empty."
      )
    )

    return null
  }
}
