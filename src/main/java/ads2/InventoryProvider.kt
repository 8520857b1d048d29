/*
 * Builds a new engine InventoryBinding, a FelisInventoryBinding, on every get. Most parts come
 * from the providers passed in and are resolved only when get runs. Config, billing and the JSON
 * codec come from static holders and are cast to their types. The event tracker and the alert
 * manager come from the FelisComponent found through the service locator.
 */
package ads2

import ads4.AdsApi
import ads6.InterstitialAdFactory
import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.component.FelisComponent
import app.component.ServiceLocator
import app.di5.BillingProvider
import app.di5.ConfigProvider
import app.di5.ProfileProvider
import app.inject.ActivityRef
import app.inject.Provider2
import app.largescreen.FoldStatePlugin
import app.messaging.EngineMessenger
import app.net.JsonCodec
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config

/**
 * Provider for the engine's [InventoryBinding]: a [FelisInventoryBinding] over the activity's ads
 * API, its banner host, the house interstitial factory and the fold-state plugin, with config,
 * billing, analytics, app-state tracker and JSON codec from the app-wide holders.
 */
class InventoryProvider(
    val activityProvider: ActivityRef,
    val adsProvider: Provider2<AdsApi>,
    val bannerHostProvider: Provider2<RelativeLayout>,
    val engineMessengerProvider: Provider2<EngineMessenger>,
    val interstitialAdFactoryProvider: Provider2<InterstitialAdFactory>,
    val contextProvider: ActivityRef,
    val selsaNixProvider: Provider2<InventoryBinding.SelsaNixBinding>,
    val ixbeVanProvider: Provider2<InventoryBinding.IxbeVanBinding>,
    val loadingScreenBindingProvider: Provider2<LoadingScreenBinding>,
    val foldStatePluginProvider: Provider2<FoldStatePlugin?>,
) : Provider2<InventoryBinding> {

    override fun get(): InventoryBinding {
        // The component is looked up on every call rather than kept, so each binding uses whatever
        // component is registered at that moment.
        val component = ServiceLocator.get<FelisComponent>()
        // The casts expect the activity to be a FragmentActivity and the holders to hold a Config,
        // a Billing and a JsonCodec. The ixbeVan provider is passed as the provider itself rather
        // than its value.
        return FelisInventoryBinding(
            activityProvider.instance as FragmentActivity,
            adsProvider.get(),
            bannerHostProvider.get(),
            ConfigProvider.Holder.instance.get() as Config,
            engineMessengerProvider.get(),
            BillingProvider.Holder.INSTANCE.get() as Billing,
            component.eventTracker,
            component.alertManager.get(),
            interstitialAdFactoryProvider.get(),
            contextProvider.instance as Context,
            selsaNixProvider.get(),
            ixbeVanProvider,
            ProfileProvider.Holder.INSTANCE.get() as JsonCodec,
            loadingScreenBindingProvider.get(),
            foldStatePluginProvider.get(),
        )
    }
}
