/*
 * Registers the ad provider factories on the shared provider service when handed the app services.
 * Each network adds one factory per ad format it supports, mostly built over the app services. The
 * in-house DSP factories are built over one set of ad services derived from the engine and wrapped
 * in ProviderProxyFactory, so they register like the rest. Nothing is returned; the only effect is
 * the factories added to adProviderService.
 */
package app.services

import adapter.chartboost.ChartboostAdapterFactory
import adapter.superawesome.SuperAwesomeAdapterFactory
import ads.adapters2.ProviderProxyFactory
import ads.dsp.AdapterFactory as DspAdapterFactory
import ads.admob3.AdmobAdapterFactory
import ads.pangle.PangleAdapterFactory
import app.ads.overlay.AppServices
import app.inventory.engineAdServices
import com.ixtenix.inventory.navidad.adapters.dorlebex.DorlebexFactory
import vungle.adapter.VungleAdapterFactory

class ServiceRegistry : ServiceInstaller {
  /**
   * Each call builds fresh factory instances, so calling register twice hands the service a
   * second, separate set of factories.
   */
  override fun register(appServices: AppServices) {
    // Admob supplies six formats: banner, interstitial, rewarded, native, rewarded interstitial
    // and splash.
    appServices.adProviderService.addFactory(AdmobAdapterFactory.BannerFactory(appServices))
    appServices.adProviderService.addFactory(AdmobAdapterFactory.InterstitialFactory(appServices))
    appServices.adProviderService.addFactory(AdmobAdapterFactory.RewardedFactory(appServices))
    appServices.adProviderService.addFactory(AdmobAdapterFactory.NativeFactory(appServices))

    appServices.adProviderService.addFactory(
        AdmobAdapterFactory.RewardedInterstitialFactory(appServices),
    )
    appServices.adProviderService.addFactory(AdmobAdapterFactory.SplashFactory(appServices))

    // Dorlebex covers only banner, interstitial and rewarded.
    appServices.adProviderService.addFactory(DorlebexFactory.BannerFactory(appServices))
    appServices.adProviderService.addFactory(DorlebexFactory.InterstitialFactory(appServices))
    appServices.adProviderService.addFactory(DorlebexFactory.RewardedFactory(appServices))

    // Chartboost adds a rewarded interstitial factory on top of the three basic formats.
    appServices.adProviderService.addFactory(ChartboostAdapterFactory.BannerFactory(appServices))
    appServices.adProviderService.addFactory(ChartboostAdapterFactory.InterstitialFactory(appServices))
    appServices.adProviderService.addFactory(ChartboostAdapterFactory.RewardedFactory(appServices))
    appServices.adProviderService.addFactory(ChartboostAdapterFactory.RewardedInterstitialFactory(appServices))

    // The SuperAwesome factories take no constructor arguments, so they receive no app services.
    appServices.adProviderService.addFactory(SuperAwesomeAdapterFactory.BannerAdapterFactory())
    appServices.adProviderService.addFactory(SuperAwesomeAdapterFactory.InterstitialAdapterFactory())
    appServices.adProviderService.addFactory(SuperAwesomeAdapterFactory.RewardedAdapterFactory())

    // Vungle's six formats include an MREC factory, which no other network here registers.
    appServices.adProviderService.addFactory(VungleAdapterFactory.BannerFactory(appServices))
    appServices.adProviderService.addFactory(VungleAdapterFactory.InterstitialFactory(appServices))
    appServices.adProviderService.addFactory(VungleAdapterFactory.RewardedFactory(appServices))
    appServices.adProviderService.addFactory(VungleAdapterFactory.NativeFactory(appServices))
    appServices.adProviderService.addFactory(VungleAdapterFactory.MrecFactory(appServices))
    appServices.adProviderService.addFactory(VungleAdapterFactory.RewardedInterstitialFactory(appServices))

    // Pangle registers banner, interstitial, native and rewarded, with no rewarded interstitial.
    appServices.adProviderService.addFactory(PangleAdapterFactory.BannerFactory(appServices))
    appServices.adProviderService.addFactory(PangleAdapterFactory.InterstitialFactory(appServices))
    appServices.adProviderService.addFactory(PangleAdapterFactory.NativeFactory(appServices))
    appServices.adProviderService.addFactory(PangleAdapterFactory.RewardedFactory(appServices))

    // The in-house DSP (sdk Outfit7, implementation DSP): its interstitial and rewarded factories
    // (adapter API) over the ad services made from the engine's, kept as provider factories.
    val dsp = engineAdServices(appServices)
    appServices.adProviderService.addFactory(ProviderProxyFactory(DspAdapterFactory.InterstitialFactory(dsp), appServices))
    appServices.adProviderService.addFactory(ProviderProxyFactory(DspAdapterFactory.RewardedFactory(dsp), appServices))
    // Its banner (an adapter API banner) runs in that API's banner host (ProviderProxyFactory.createBannerAdapter).
    appServices.adProviderService.addFactory(ProviderProxyFactory(DspAdapterFactory.BannerFactory(dsp), appServices))
  }
}
