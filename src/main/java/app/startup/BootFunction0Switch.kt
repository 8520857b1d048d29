/*
 * Runs one of several fixed actions chosen by id, casting the stored owner to the type that branch
 * needs and returning that branch's result, which may be Unit, a Boolean, preferences, a token
 * string, a component, a view model, a list or null. Owner and id are set once in the constructor,
 * so an instance repeats the same action on every call. A null owner, or one of the wrong type for
 * its id, makes the cast throw. Any id other than 0 to 11 runs the MRAID branch, which builds the
 * list of startup commands from the client's state, display metrics and placement.
 */
package app.startup

import android.content.Context
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.ServiceLocator
import analytics.appsflyer.AppsFlyerExternalEventTracker
import app.felis.main.MultiCallback
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaViewModel
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import app.ads.EnvironmentInfoImpl
import inventory.InventoryComponent
import ads.DorlebexBannerAdapter
import app.loading.LoadingScreenBindingImpl
import ads.mobvista.MobvistaInterstitialAdapter
import mraid.MraidCommand
import mraid.MraidWebViewClient
import util.AsaFeature
import externallinks.ViewModelFactory
import java.util.UUID

internal class BootFunction0Switch(private val owner: Any?, private val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (id) {
            0 -> (owner as IxbeNiaBindingImpl).run {
                rewardAvailable.set(true)
                ixbeNia?.updateStatus(true, "")
                // The explicit Unit makes this branch return Unit instead of whatever updateStatus
                // returns.
                Unit
            }

            1 -> (owner as LoadingScreenBindingImpl).run {
                postLoadingDialogShown.set(true)
                engineMessenger.resume()
                engineMessenger.sendMessage("NativeInterface", "_OnPostLoadingDialogClosed", "")

                // With no else and as the last expression, this if makes the branch return Unit;
                // the enabled flag is sent only after the closed notice and only when the feature
                // check passes.
                if (AsaFeature.isAvailable(context)) {
                    engineMessenger.sendMessage("NativeInterface", "_AASEnabled", "true")
                }
            }
            // Yields true only for package names that start with this prefix.
            2 -> (owner as AppsFlyerExternalEventTracker).run { context.packageName.startsWith("com.ixtenix.") }
            3 -> (owner as Context).getSharedPreferences("FelisRemoteConfigMetaData", Context.MODE_PRIVATE)
            4 -> (owner as EnvironmentInfoImpl).run {
                // The first call finds no stored token, creates a random UUID, stores it under the
                // same key and returns it, so later calls read back that same value. The edit
                // helper applies rather than commits by default, so the write finishes in the
                // background.
                prefs.get()
                        .getString("EnvironmentInfo.appToken", null)
                        ?: run {
                            UUID.randomUUID().toString().also {
                                prefs.get().edit { putString("EnvironmentInfo.appToken", it) }
                            }
                        }
            }
            5 -> (owner as FragmentActivity).run {
                val component = InventoryComponent(ServiceLocator.INSTANCE, this, lifecycle)
                // Let every registered initializer set itself up with the new component
                for (initializer in component.initializers.get()) {
                    // Each initializer gets the fully built component before it is returned below.
                    initializer.initialize(component)
                }
                component
            }
            6 -> (owner as CinemaFragment).run {
                // The provider is scoped to this fragment, so the factory runs only when no
                // CinemaViewModel exists yet, and later calls return the same instance.
                ViewModelProvider(this, ViewModelFactory<CinemaViewModel>(MultiCallback(this, 2))).get(CinemaViewModel::class.java)
            }
            7 -> (owner as PlaylistFragment).run { viewModel.playlist() }
            8 -> (owner as DorlebexBannerAdapter.BannerCallback2).callbackRef.get()
            9 -> (owner as MobvistaInterstitialAdapter).run {
                // findLast keeps the last bidder that matches; the result is null when adInfo or
                // bidders is null or nothing matches.
                adInfo?.bidders?.findLast { it.matches(adUnitName, this) }
            }
            10 -> (owner as MBBidRewardVideoHandler).isBidReady
            11 -> (owner as AdAdapterConfig).run {
                // Only the first impression's extension map is read; a null anywhere in the chain
                // or an empty impression list yields an empty map.
                ext?.openRtbRequest?.impressions?.firstOrNull()?.extensionMap ?: emptyMap()
            }
            else -> (owner as MraidWebViewClient).run {
                // The commands are listed in the order they are meant to be applied, with the
                // ready event placed after the state, size and placement details.
                listOf(
                        MraidCommand.ViewableChangeCommand(true),
                        MraidCommand.SupportsCommand(),
                        MraidCommand.StateChangeCommand(state),
                        MraidCommand.LogLevelCommand(false),
                        MraidCommand.ScreenSizeCommand(displayMetrics),
                        MraidCommand.ExposureChangeCommand(true, displayMetrics),
                        MraidCommand.PlacementTypeCommand(placement),
                        MraidCommand.ReadyEventCommand,
                )
            }
        }
    }
}
