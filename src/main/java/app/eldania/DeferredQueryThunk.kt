/*
 * Bundles nine deferred lookups and factories behind one no-argument function, chosen by the
 * integer selector. Each case casts the untyped target to the type it needs. Some cases read
 * stored or system data: a compliance preference map from JSON, the installer's package name, or a
 * WebView provider reached by reflection. Others build a view model, a gallery component, a
 * listener or an RTB payload. Any selector outside 0–8 treats the target as a fullscreen renderer
 * activity and finishes its controller.
 */
package app.eldania

import androidx.lifecycle.ViewModelProvider
import app.ads.EnvironmentInfoImpl
import app.init.LoggerHolder
import ads.admob.SwitchSupplier
import ads.providers.VideoGalleryComponent2
import splash.SplashController
import app.felis.inventory.FelisInventoryBinding
import adunits.AdUnitAdapter
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SpecificSharedPreference
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistViewModel
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import app.common.ViewModelFactory
import ads.admob.hb.AdMobHBRendererBannerAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference

/** Runs the deferred query picked by [action] on [context]. */
class DeferredQueryThunk(
    @JvmField val context: Any?,
    @JvmField val action: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (action) {
            0 -> {
                val provider = context as SharedPreferencesDataProvider
                val key = "O7Compliance_SpecificSharedPrefsMap"
                // The same string names the preferences file and the key inside it. A missing
                // entry yields null and so an empty map.
                val json = provider.getSharedPreferences(key).getString(key, null)
                return if (json != null) {
                    val type = TypeToken.getParameterized(Map::class.java, String::class.java, SpecificSharedPreference::class.java).type
                    // Gson gives null for the JSON literal null, which is also turned into an
                    // empty LinkedHashMap, so this case never returns null.
                    val deserialized: Map<String, SpecificSharedPreference>? = Gson().fromJson(json, type)
                    deserialized ?: linkedMapOf<String, SpecificSharedPreference>()
                } else {
                    linkedMapOf<String, SpecificSharedPreference>()
                }
            }

            1 -> {
                val binding = context as FelisInventoryBinding
                binding.engineMessenger.sendMessage("NativeInterface", "_OnOfflineBannerAdClicked", "")
                return Unit
            }

            2 -> {
                val environmentInfo = context as EnvironmentInfoImpl
                val result = kotlin.runCatching {
                    // On API 30 and up the installer is read from InstallSourceInfo; older
                    // versions use the deprecated direct lookup.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        environmentInfo.context.packageManager.getInstallSourceInfo(
                            environmentInfo.getBundleId(),
                        ).installingPackageName
                    } else {
                        @Suppress("DEPRECATION")
                        environmentInfo.context.packageManager.getInstallerPackageName(
                            environmentInfo.getBundleId(),
                        )
                    }
                }.getOrNull()
                // A thrown lookup, a null name and an empty name all become "unknown".
                val installerPackage = result?.takeUnless { value -> value.isEmpty() } ?: "unknown"
                return installerPackage
            }

            3 -> {
                context as SplashController
                val webViewProvider = @Suppress("PrivateApi")
                // Calls the hidden framework method by reflection. The Result itself is returned,
                // so it holds either the provider object or the thrown exception.
                runCatching {
                    Class.forName("android.webkit.WebViewFactory")
                        .getDeclaredMethod("getProvider")
                        .apply { isAccessible = true }
                        .invoke(null)
                }.onFailure {
                    LoggerHolder.logger
                }
                return webViewProvider
            }

            4 -> {
                val fragment = context as CinemaFragment
                // requireActivity throws when the fragment is not attached, so this case must run
                // while it is.
                val activity = fragment.requireActivity()
                return VideoGalleryComponent2.componentHolder.getOrCreate(
                    activity,
                    SwitchSupplier(activity, 4) as () -> VideoGalleryComponent2,
                )
            }

            5 -> {
                val fragment = context as PlaylistFragment
                // Scoped to the fragment's ViewModelStore, so repeated calls on the same fragment
                // return the same PlaylistViewModel, made by the gallery component.
                return ViewModelProvider(
                    fragment,
                    ViewModelFactory { fragment.dependencies.getPlaylistFactory() },
                ).get(PlaylistViewModel::class.java)
            }

            // The listener reaches the adapter only through a WeakReference, so it does not keep
            // the adapter reachable by itself.
            6 -> return AdMobHBRendererBannerAdapter.AdMobListener(WeakReference(context as AdMobHBRendererBannerAdapter))
            7 -> {
                // Returns null when there is no filter config, no filter list, or no filter
                // matches.
                val adapter = context as AdUnitAdapter
                // Last filter in the list that accepts this adapter.
                return adapter.filterConfig?.filters?.lastOrNull { filter ->
                    filter.matches(adapter.filterData, adapter)
                }
            }

            8 -> {
                val config = context as AdAdapterConfig
                // An existing ext payload is copied with its price and consent replaced by the
                // config's values. Without one, a new payload carries only those two fields.
                val bids = config.ext?.let { payload ->
                    payload.copy(
                        price = config.acPriceTarget,
                        dataCollectionConsent = config.dataSharingAllowed,
                    )
                }
                return bids ?: RtbAdapterPayload(
                    price = config.acPriceTarget,
                    dataCollectionConsent = config.dataSharingAllowed,
                )
            }

            else -> {
            }
        }
        // Any selector outside 0–8 ends up here. A null controller means nothing is finished, but
        // Unit is returned.
        val it = context as FullscreenRendererActivity
        it.controller?.finish()
        return Unit
    }
}
