package com.ixtenix.engine.inventory

import android.content.res.Configuration

/**
 * The engine's ad control: interstitial and rewarded ads, the banner, native-ad events, and the
 * news (SelsaNix) and bubble (IxbeVan) units.
 */
interface InventoryBinding {
    val selsaNix: SelsaNixBinding

    val ixbeVan: IxbeVanBinding

    fun isAdsEnabled(): Boolean

    fun setBannerAdPosition(gravity: Int)

    fun setBannerAdVisible(visible: Boolean)

    fun isBannerAdVisible(): Boolean

    fun loadInterstitialAd()

    fun showInterstitialAd()

    fun loadRewardedAd()

    fun showRewardedAd()

    fun startFetchingNativeAd(adId: String?, missingErrorJson: String?)

    fun onNativeAdHide(adId: String?, feedbackCallback: String?, missingErrorJson: String?)

    fun onNativeAdLoadFail(providedAdId: String?, params: String?, missingErrorJson: String?)

    fun onNativeAdShow(providedAdId: String?, contentInfoJson: String?)

    fun onNativeAdClick(adId: String?, message: String?)

    /**
     * The promo news for the engine.
     */
    interface SelsaNixBinding {
        fun initNews()

        fun refreshNews()

        fun openZenmeVia()

        fun openTalbeVio()

        fun openTalbeVioOnPlacement(placement: String)

        fun onBackPressed()

        fun onConfigurationChanged(newConfig: Configuration)

        /**
         * The engine has loaded its first room scene. The news of this version start on initNews,
         * which the engine calls itself, so nothing more happens here.
         */
        fun onFirstRoomSceneLoaded() {}
    }

    /**
     * The bubble ad unit for the engine.
     */
    interface IxbeVanBinding {
        fun closeIxbeVan()

        fun loadIxbeVan()

        fun openIxbeVan()
    }
}
