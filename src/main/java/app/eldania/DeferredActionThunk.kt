/*
 * Wraps nine numbered actions and a fallback as a no-argument function, so one can be stored now
 * and run later. The constructor keeps an untyped target and a selector. invoke casts the target
 * to the type the chosen case needs, so a wrong or null target fails with a cast exception when
 * the function runs, not when it is built. Each case returns a value, returns Unit after a side
 * effect, or returns null after reporting an ad error.
 */
package app.eldania

import androidx.fragment.app.FragmentActivity
import app.ServiceLocator
import app.ads.EnvironmentInfoImpl
import app.ads.result.AdError2
import app.felis.inventory.FelisInventoryBinding
import ads3.AdmobRewardedAdapter
import ads3.AdxInterstitialAdapter
import ads.mobvista.MintegralInterstitialVideo
import ads.mobvista.MobvistaBannerAdapter
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.ixtenix.felis.MainActivity
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import usersupport.UserSupportComponent
import preferences.PreferencesHelper

/** Runs the deferred action picked by [contract] on [settings]. */
class DeferredActionThunk(
    @JvmField val settings: Any?,
    @JvmField val contract: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (contract) {
            0 -> return PreferencesHelper.fromContext(
                (settings as SharedPreferencesDataProvider).context,
            )

            1 -> {
                val binding = settings as FelisInventoryBinding
                // Tells the engine a rewarded ad loaded, with an empty payload; this case always
                // returns Unit.
                binding.engineMessenger.sendMessage("NativeInterface", "_OnRewardedAdLoaded", "")
                return Unit
            }

            2 -> {
                // The engine's own onStop, as MainActivity.onStop runs it.
                return (settings as MainActivity).superOnStopOnEngine()
            }

            3 -> {
                val environmentInfo = settings as EnvironmentInfoImpl
                // Returns the package name of the context held by the environment info.
                val appId = environmentInfo.context.packageName
                return appId
            }

            4 -> {
                return UserSupportComponent(
                    ServiceLocator.getDataStore(),
                    settings as FragmentActivity,
                    null,
                )
            }

            5 -> {
                val adapter = settings as AdxInterstitialAdapter
                // Reports error code "0" through the adapter's own callback path. Case 6 does the
                // same, but builds the error with the rewarded adapter's error mapper.
                adapter.handleCallback(
                    adapter.state.createError(0.toString(), "Adx was not initialized"),
                )
                return null
            }

            6 -> {
                val adapter = settings as AdmobRewardedAdapter
                adapter.handleCallback(
                    adapter.errorMapper.createError(0.toString(), "Adx was not initialized"),
                )
                return null
            }

            // Returns null when the adapter has no filter config, the config has no filter list,
            // or no filter matches.
            7 -> {
                val adapter = settings as MobvistaBannerAdapter
                // Last filter in the list that accepts this adapter.
                return adapter.filterConfig?.filters?.lastOrNull { filter ->
                    filter.matches(adapter.filterData, adapter)
                }
            }

            8 ->  {
                val adapter = settings as MintegralInterstitialVideo
                // Reports an error with no code, then returns null.
                adapter.handleCallback(
                    AdError2(null, "Mobvista SDK not initialized."),
                )
                return null
            }

            else -> {
            }
        }
        // Any selector outside 0–8 lands here. A null controller means nothing is finished, and
        // Unit is returned either way.
        val it = settings as FullscreenRendererActivity
        it.controller?.finish()
        return Unit
    }
}
