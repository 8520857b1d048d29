/*
 * Builds the set of full-screen ad components from eight injected providers. Each get call
 * resolves every provider, but the result hinges on the analytics one. When analytics yields null,
 * the set is empty. Otherwise the other seven values are each cast to FullScreenAdsComponent and
 * collected.
 */
package modules

import ads.fullscreen.FullScreenAdsBinding
import ads3.AdsProvider
import ads4.FullScreenAdsComponent
import app.activity.TalbeVio
import app.activity.injection.InterstitialAds
import app.di.session.ZenmeVia
import app.di2.IxbeNiaGridAds
import app.splash.SplashFullScreenAds
import app.activity.injection.Provider2
import inject.DependencyProvider

internal class FullScreenInventoriesProvider(
    val interstitialAds: DependencyProvider<InterstitialAds>,
    val rewardedAds: DependencyProvider<InterstitialAds>,
    val bannerAds: DependencyProvider<FullScreenAdsBinding>,
    val analytics: DependencyProvider<AdsProvider?>,
    val zenmeVia: DependencyProvider<ZenmeVia>,
    val talbeVio: DependencyProvider<TalbeVio>,
    val rewardedVideo: DependencyProvider<SplashFullScreenAds>,
    val ixbeNiaGrid: DependencyProvider<IxbeNiaGridAds>
) : Provider2<Set<FullScreenAdsComponent>> {

    override fun get(): Set<FullScreenAdsComponent> {
        // All dependencies are fetched before the null check, so each provider runs even when the
        // empty set is returned.
        val interstitialAds = interstitialAds.get()
        val rewardedAds = rewardedAds.get()
        val bannerAds = bannerAds.get()
        val analytics = analytics.get()
        val zenmeVia = zenmeVia.get()
        val talbeVio = talbeVio.get()
        val rewardedVideo = rewardedVideo.get()
        val ixbeNiaGrid = ixbeNiaGrid.get()

        return if (analytics != null) {
            // If any cast fails, the exception is replaced by a RuntimeException about a missing
            // inventory module, so one bad binding fails the whole set.
            runCatching {
                // Equal values collapse in the set, so it can hold fewer than seven entries.
                setOf(
                    interstitialAds as FullScreenAdsComponent,
                    rewardedAds as FullScreenAdsComponent,
                    bannerAds as FullScreenAdsComponent,
                    zenmeVia as FullScreenAdsComponent,
                    talbeVio as FullScreenAdsComponent,
                    rewardedVideo as FullScreenAdsComponent,
                    ixbeNiaGrid as FullScreenAdsComponent
                )
            }.getOrElse {
                throw RuntimeException("Missing Full Screen Inventory implementation module!")
            }
        } else {
            setOf()
        }
    }
}
