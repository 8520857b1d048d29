/*
 * Provides a Vungle banner adapter for bidding. initialize returns a bid token map from VungleSdk,
 * and show2 starts SDK initialization. load builds a BANNER-sized BannerAd and loads it, using a
 * creative when the renderer is a Renderer2. show hands back the banner view. SDK events reach the
 * caller's PeldeRo callbacks through BidBannerAdListener, which holds them only weakly, so events
 * stop arriving once the callback object has been collected. show returns a view only after load
 * has created an ad.
 */
package ads.vungle

import android.app.Activity
import android.content.Context
import android.view.View
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BannerAdSize
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.AdLayout
import ads.model.LegislationData
import ads.error.AdErrorInfo

internal class BidVungleBannerAdapter(placements: Map<String, String>) : BannerAdapter, AdCapabilities {

  /**
   * Each SDK event is forwarded to whatever callback the weak reference still holds; start and
   * left-application events are ignored.
   */
  class BidBannerAdListener(val callbackRef: WeakReference<PeldeRo?>?) : BannerAdListener {
    override fun onAdLoaded(baseAd: BaseAd) {
      val callback = callbackRef?.get()
      callback?.onLoaded()
    }

    override fun onAdStart(baseAd: BaseAd) {}

    override fun onAdImpression(baseAd: BaseAd) {
      val callback = callbackRef?.get()
      // An impression is forwarded as onDestroy followed by onPause.
      callback?.onDestroy()
      callback?.onPause()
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
      // Load failures are mapped with toAdError; play failures below use toLoadError and are sent
      // as show errors.
      callback?.onError(VungleErrorMapper.toAdError(adError))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
      val callback = callbackRef?.get()
      callback?.onShowError(VungleErrorMapper.toLoadError(adError))
    }
  }

  /**
   * Parsed lazily on first access, which is whichever of show2 or load runs first.
   */
  private val placementData by lazy { VunglePlacementData.fromMap(placements) }
  private var bannerAd: BannerAd? = null
  /**
   * The shared CreativeApi from VungleSdk, returned unchanged by getCreativeApis.
   */
  private val adapterInfo = VungleSdk.bidderInfo
  private var adCallback: ExternalBannerCallback? = null

  override fun show2(activity: Activity, data: LegislationData, onInitialized: StatusCallback?, privacyCallback: PrivacyConfigCallback?) {
    VungleSdk.initialize(activity, placementData, onInitialized, privacyCallback)
  }

  override suspend fun load(activity: Activity?, callbacks: PeldeRo?, renderer: CreativeRenderer?) {
    // A non-null callback that is not an ExternalBannerCallback throws ClassCastException here;
    // null stays null.
    this.adCallback = callbacks as ExternalBannerCallback?
    val creative = (renderer as? CreativeRenderer.Renderer2)?.creative

    // activity!! throws when load is called without an activity; only the application context
    // reaches the SDK.
    val ad = BannerAd(
      activity!!.applicationContext,
      placementData.placement,
      BannerAdSize.BANNER
    )

    ad.adListener = BidBannerAdListener(WeakReference(callbacks))
    // When a bid creative is present it is passed to load; otherwise the SDK runs its own request.
    if (creative != null) ad.load(creative)
    else ad.load()
    // Set as soon as loading starts rather than on onAdLoaded, so show can find an ad that is
    // still loading.
    bannerAd = ad
  }

  /**
   * Clearing the reference makes show report an error until load runs again.
   */
  override fun destroy() { bannerAd = null }

  override fun getMaxSizeMode(activity: Activity): AdLayout? {
    return AdLayout.NORMAL
  }

  override fun getSizeMode(p0: Activity): AdLayout? {
    return AdLayout.NORMAL
  }

  override suspend fun initialize(context: Context): Map<String, Any> {
    return VungleSdk.getBiddingTokens(context)
  }

  override fun getCreativeApis() = adapterInfo

  override val isSupported: Boolean
    get() = false

  /**
   * With a non-null bannerAd, onClicked fires and bannerView is returned. If bannerAd is null, or
   * bannerView is null, the lambda after ?: reports a show error and returns null, so in the
   * second case both onClicked and onShowError fire.
   */
  override fun show(): View? {
    return bannerAd?.let {
      adCallback?.onClicked()
      it.bannerView
    } ?: {
      adCallback?.onShowError(AdErrorInfo(1,
        "Vungle failed to show ad. View was empty."))
      null
    }()
  }


}
