/*
 * Fills the app's ad provider registry with adapter factories for many ad networks, one factory
 * per network and ad format. install is the single entry point: it takes the shared AppServices
 * and passes it only to the factories whose constructors accept it, while the rest are built with
 * no arguments. Factories are registered in a fixed sequence, grouped by network.
 */
package adapter.registry

import ads.adapter.pangle.PangleAdFactory
import ads.admob.AdmobAdFormat
import ads.dsp.AdapterFactory
import ads.supersonic.SupersonicRendererFactory
import ads.vungle.VungleBidFactory
import ads.vungle.VungleDefaultFactory
import app.bidmachine.BidmachineFormatFactory
import app.chartboost.ChartboostAdapterFactory
import app.superawesome.SuperAwesomeFactory
import adapter.inmobi.InMobiAdapterFactory
import sellato.AdProviderBase
import com.ixtenix.inventory.navidad.adapters.dorlebex.DorlebexFactory
import pangle.PangleAdapter
import presentation.AppServices
import tornerel.adapter.TorneRelAdapterFactory

/**
 * The installer keeps no state of its own, so every call to install registers the full set again
 * on whatever registry the services hold.
 */
class AdapterRegistrar : ServicesInstaller {

    override fun install(services: AppServices) {
        // The lambda parameter shadows the method's services, but both are the same object, so
        // each factory that takes services gets exactly the instance passed to install.
        services.let { services ->
            services.adProviderService.also { registry ->
                registry.register(AdmobAdFormat.AdmobBannerFormat(services))
                // Admob registers six formats, banner through splash, each built with services; it
                // is the only group here with a splash format.
                registry.register(AdmobAdFormat.AdmobInterstitialFormat(services))
                registry.register(AdmobAdFormat.AdmobRewardedFormat(services))
                registry.register(AdmobAdFormat.AdmobNativeFormat(services))
                registry.register(AdmobAdFormat.AdmobMrecFormat(services))
                registry.register(AdmobAdFormat.AdmobSplashFormat(services))

                // Dorlebex factories need no services and cover banner, interstitial and rewarded.
                registry.register(DorlebexFactory.DorlebexBannerFactory())
                registry.register(DorlebexFactory.DorlebexInterstitialFactory())
                registry.register(DorlebexFactory.DorlebexRewardedFactory())

                // Chartboost adds a rewarded-interstitial factory to the banner, interstitial and
                // rewarded trio, and none of its factories take services.
                registry.register(ChartboostAdapterFactory.BannerFactory())
                registry.register(ChartboostAdapterFactory.InterstitialFactory())
                registry.register(ChartboostAdapterFactory.RewardedFactory())
                registry.register(ChartboostAdapterFactory.RewardedInterstitialFactory())

                // SuperAwesome factories are built without services; their create methods pass
                // only the placement map on to the adapters.
                registry.register(SuperAwesomeFactory.BannerFactory())
                registry.register(SuperAwesomeFactory.InterstitialFactory())
                registry.register(SuperAwesomeFactory.RewardedFactory())

                // Vungle is registered as two families: a default family of six formats that
                // includes native and MREC, and a bid family of four that lacks those two.
                registry.register(VungleDefaultFactory.DefaultBannerFactory())
                registry.register(VungleDefaultFactory.DefaultInterstitialFactory())
                registry.register(VungleDefaultFactory.DefaultRewardedFactory())
                registry.register(VungleDefaultFactory.DefaultNativeFactory())
                registry.register(VungleDefaultFactory.DefaultMrecFactory())
                registry.register(VungleDefaultFactory.DefaultRewardedInterstitialFactory())

                // The bid-side Vungle factories are constructed without services, like the default
                // ones.
                registry.register(VungleBidFactory.BidBannerFactory())
                registry.register(VungleBidFactory.BidInterstitialFactory())
                registry.register(VungleBidFactory.BidRewardedFactory())
                registry.register(VungleBidFactory.BidRewardedInterstitialFactory())

                // Supersonic renderer factories all receive services and cover only the three
                // basic formats.
                registry.register(SupersonicRendererFactory.BannerRendererFactory(services))
                registry.register(SupersonicRendererFactory.InterstitialRendererFactory(services))
                registry.register(SupersonicRendererFactory.RewardedRendererFactory(services))

                // Bidmachine follows the Chartboost pattern of four formats with no services.
                registry.register(BidmachineFormatFactory.BidmachineBannerFactory())
                registry.register(BidmachineFormatFactory.BidmachineInterstitialFactory())
                registry.register(BidmachineFormatFactory.BidmachineRewardedFactory())
                registry.register(BidmachineFormatFactory.BidmachineRewardedInterstitialFactory())

                // InMobi renderer factories take services for every format, including rewarded
                // interstitial.
                registry.register(InMobiAdapterFactory.BannerRendererFactory(services))
                registry.register(InMobiAdapterFactory.InterstitialRendererFactory(services))
                registry.register(InMobiAdapterFactory.RewardedRendererFactory(services))
                registry.register(InMobiAdapterFactory.RewardedInterstitialRendererFactory(services))

                // In this Pangle group only the banner factory is given services; the other three
                // are built with no arguments.
                registry.register(PangleAdFactory.BannerFactory(services))
                registry.register(PangleAdFactory.InterstitialFactory())
                registry.register(PangleAdFactory.RewardedFactory())
                registry.register(PangleAdFactory.RewardedInterstitialFactory())

                // A second Pangle group from PangleAdapter makes the same split, with services for
                // banner only, and has no rewarded-interstitial entry.
                registry.register(PangleAdapter.BannerAdapter(services))
                registry.register(PangleAdapter.InterstitialAdapter())
                registry.register(PangleAdapter.RewardedAdapter())

                // AdProviderBase registers the basic three formats without services.
                registry.register(AdProviderBase.BannerProvider())
                registry.register(AdProviderBase.InterstitialProvider())
                registry.register(AdProviderBase.RewardedProvider())

                // Besides the common three types, this AdapterFactory also registers the auto
                // news, manual news and IxbeVan factories.
                registry.register(AdapterFactory.ZenmeViaFactory(services))
                registry.register(AdapterFactory.TalbeVioFactory(services))
                registry.register(AdapterFactory.IxbeVanFactory(services))
                // All six factories in this group, including the three basic formats, receive
                // services.
                registry.register(AdapterFactory.BannerFactory(services))
                registry.register(AdapterFactory.InterstitialFactory(services))
                registry.register(AdapterFactory.RewardedFactory(services))

                // TorneRel closes the list with the basic three formats, again without services.
                registry.register(TorneRelAdapterFactory.BannerFactory())
                registry.register(TorneRelAdapterFactory.InterstitialFactory())
                registry.register(TorneRelAdapterFactory.RewardedFactory())
            }

        }
    }
}
