package app.ads.overlay

import ads.model.AppInfoProvider
import obstructions.DisplayObstructions

/**
 * The banner and display settings the AdMob banner size is built from (ads.admob2.AdHelper), read
 * from the app context service when asked: adaptive banners follow its banner settings, and the
 * banner inset is the safe area's left and right insets, in px.
 */
class AdsConfiguration(private val appInfo: AppInfoProvider?) {

    class BannerConfig(val isAdaptiveEnabled: Boolean, val isFixedSize: Boolean)

    class Inset(val value: Int)

    class DisplayConfig(val bannerInset: Inset)

    fun bannerConfig(): BannerConfig =
        appInfo!!.bannerSettings.let { BannerConfig(it.isAvailable, it.isNonAdaptive) }

    fun displayConfig(): DisplayConfig =
        DisplayConfig(Inset((appInfo!!.adRequest as? DisplayObstructions.SafeArea)?.let { it.left + it.right } ?: 0))
}
