/*
 * One callable that runs one of many small actions, chosen by the integer case it was built with,
 * after casting target to the type that action needs. Some branches return a value, such as
 * preferences, a configurator, a payload, a component, a version name, a class or a string
 * resource. Others perform a side effect and return Unit or null. If target has the wrong type,
 * the cast throws ClassCastException when the task is invoked, and any case outside 0–15 falls to
 * the signature branch.
 */
package app.config

import ads.AdErrorMapper
import ads.AdxInterstitialAdapter
import app.ads.EnvironmentInfoImpl
import android.content.Context
import android.content.pm.PackageManager
import app.advertising.HuaweiAdvertisingIdRetriever
import compliance.core.Logger2
import app.ixbevan.IxbeVanBinder
import ads.config.NetworkUpdateService
import app.loadingscreen.FelisLoadingScreenBinding
import presentation.AppServices
import ads.admob.AdmobRequestConfigurator
import ads.admob.SwitchSupplier
import compliance.core.getPackageInfoCompat
import ads.providers.VideoGalleryComponent2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.userstate.UserStateImpl
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.launch
import signing.DefaultSignatureGenerator

/**
 * Deferred tasks run against [target].
 * @param case Discriminator for which deferred task to execute.
 */
class DeferredTask(
    private val target: Any?,
    private val case: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (case) {
            // Opens the same preferences file that RemoteConfigMetaStore uses, in mode 0
            // (private).
            0 -> {
                return (target as Context).getSharedPreferences("FelisRemoteConfigMetaData", 0)
            }
            1 -> {
                return AdmobRequestConfigurator(target as AppServices)
            }
            // Delivers a load error to the adapter through runWithEvent and returns null, not
            // Unit.
            2 -> {
                val adapter = target as AdxInterstitialAdapter
                adapter.runWithEvent(AdErrorMapper.toLoadError("0", "Adx was not initialized"))
                return null
            }
            3 -> {
                (target as IxbeVanBinder).engineMessenger.sendMessage("NativeInterface", "SetIxbeVanReady", "")
                return Unit
            }
            4 -> {
                // The loading activity is shown from a coroutine in the binding's scope, so invoke
                // returns before it appears.
                val binding = target as FelisLoadingScreenBinding
                binding.scope.launch { binding.showLoadingActivity() }
                return Unit
            }
            5 -> {
                val config = target as AdAdapterConfig
                // The config's RTB extension; a config without one yields an empty payload.
                return config.ext ?: RtbAdapterPayload()
            }
            6 -> {
                val adapter = target as AdAdapter
                val settings = adapter.selectionState
                // Returns null when the adapter has no selection state; case 13 does the same.
                return if (settings != null) kotlin.jvm.internal.g_2.p(settings, adapter) else null
            }
            7 -> {
                return (target as NetworkUpdateService).context.getSharedPreferences("com.ixtenix.inventory.navidad", 0)
            }
            8 -> {
                val fragment = target as CinemaFragment
                val activity = fragment.requireActivity()
                // requireActivity throws if the fragment isn't attached; the holder builds the
                // component with SwitchSupplier case 4 only when it has none for this activity.
                return VideoGalleryComponent2.componentHolder.getOrCreate(activity, SwitchSupplier(activity, 4) as () -> VideoGalleryComponent2)
            }
            9 -> {
                val environmentInfo = target as EnvironmentInfoImpl
                // Falls back to an empty version name when the package can't be found
                return try {
                    val packageManager = environmentInfo.context.packageManager
                    // A package without a versionName also yields the empty string.
                    packageManager.getPackageInfoCompat(environmentInfo.getBundleId()).versionName ?: ""
                } catch (e: PackageManager.NameNotFoundException) {
                    ""
                }
            }
            10 -> {
                // The confirmed clear: the backend removal is launched in the background scope (the
                // app data goes on success, the failure dialog shows otherwise) and the activity
                // finishes, without waiting for the removal.
                (target as UserStateImpl).clearUserDataInternal()
                return Unit
            }
            11 -> {
                (target as FullscreenRendererActivity).viewModel.dismiss()
                return Unit
            }
            12 -> {
                // Optional callback: a null target yields null, otherwise the callback runs and
                // Unit is returned whatever it produced.
                return (target as Function0<*>?)?.let {
                    it.invoke()
                    Unit
                }
            }
            13 -> {
                val adapter = target as AdAdapter
                val settings = adapter.selectionState
                return if (settings != null) kotlin.jvm.internal.g_2.p(settings, adapter) else null
            }
            14 -> {
                return (target as MainActivity).superOnStartOnEngine()
            }
            15 -> {
                return invokeHuaweiInfoClass()
            }
            else -> {
                // Any other case; an empty resource string is returned as null.
                val string = (target as DefaultSignatureGenerator).context.getString(R.string.felis_signature_magic)
                return if (string.length > 0) string else null
            }
        }
    }

    /**
     * Returns null when the Huawei class isn't on the classpath, which the log records only if
     * Logger2 is enabled. The cast checks only target's type.
     */
    private fun invokeHuaweiInfoClass(): Class<*>? {
        target as HuaweiAdvertisingIdRetriever
        val result = runCatching {
            Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient\$Info")
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            // If the error has no message, string concatenation puts the text "null" in its place.
            val message = "Can't load Huawei advertising id implementation: " + error.message
            if (Logger2.enabled) {
                Logger2.fileLogger.log(message)
            }
        }
        return result.getOrNull()
    }
}
