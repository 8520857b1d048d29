package io

import app.activity.injection.InterstitialAds
import app.videogallery.VideoGalleryRepository
import com.ixtenix.felis.billing.api.Billing
import kotlinx.coroutines.CoroutineScope
import javax.inject.Provider

/**
 * The gallery component's factory of interstitial controllers: the activity's interstitial is the
 * primary one, the gallery's own full-screen slot the one shown on transitions.
 */
internal class InterstitialControllerFactory(
    private val scopeProvider: Provider<*>,
    private val primaryAdsProvider: Provider<*>,
    private val fullScreenAdsProvider: Provider<*>,
    private val billingProvider: Provider<out Billing>,
    private val repositoryProvider: Provider<VideoGalleryRepository>,
) : Provider<InterstitialController> {
    override fun get(): InterstitialController = InterstitialController(
        scopeProvider.get() as CoroutineScope,
        primaryAdsProvider.get() as InterstitialAds?,
        fullScreenAdsProvider.get() as InterstitialAds?,
        billingProvider.get(),
        repositoryProvider.get(),
    )
}
