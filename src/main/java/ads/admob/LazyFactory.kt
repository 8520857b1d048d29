/*
 * Produces one value per call for a lazy delegate or a callback, and the integer kind given at
 * construction selects which work is done. Each kind casts target to the type that its work
 * expects, so pairing a kind with the wrong target throws ClassCastException on invoke. Every call
 * recomputes its value, and any caching is left to the lazy that wraps the factory. Kinds 2, 4 and
 * 7 run identical code. Every kind above 14 ignores target and does a reflective method lookup
 * instead.
 */
package ads.admob

import ads.adapter.BaseAdAdapter
import errors.AdError2
import errors.ConfigurationException
import android.content.Context
import android.os.Build
import app.ads.EnvironmentInfoImpl
import compliance.core.getPackageInfoCompat
import com.iab.omid.library.outfit7.adsession.Partner
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.userstate.UserStateImpl
import com.ixtenix.talkingtomtimerush.R
import compliance.core.Logger2
import app.om.OmController
import app.factories.SelsaNixBindingImpl
import lornetia.LorneTiaAds
import lornetia.LorneTiaLog
import java.lang.ref.WeakReference
import mraid.FullscreenAdController

/**
 * Initializer shared by several lazy values and callbacks; [kind] selects which value is produced
 * for [target].
 */
internal class LazyFactory(
    private val target: Any?,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Kind 0 builds the listener returned by NativeAdAdapter's nativeListener lazy, and
            // that listener holds the adapter weakly.
            0 -> return NativeAdAdapter.NativeListener2(WeakReference(target as NativeAdAdapter))
            1 -> {
                // The OM partner of the controller's settings (its own lazy gives no version).
                val settings = (target as OmController).omSettings
                return Partner.createPartner(settings.partnerName, "")
            }
            2 -> {
                val adapter = target as BaseAdAdapter
                val adUnitData = adapter.response
                // Nothing is computed while the adapter has no response.
                return if (adUnitData != null) kotlin.jvm.internal.g_2.p(adUnitData, adapter) else null
            }
            3 -> return kotlin.jvm.internal.g_2.u(target)
            4 -> {
                val adapter = target as BaseAdAdapter
                val adUnitData = adapter.response
                return if (adUnitData != null) kotlin.jvm.internal.g_2.p(adUnitData, adapter) else null
            }
            5 -> {
                val context = (target as EnvironmentInfoImpl).context
                // Defaults to 1, so a failure to read the package info still yields a value.
                var versionCode = 1L
                try {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    val info = packageManager.getPackageInfoCompat(packageName)
                    @Suppress("DEPRECATION")
                    versionCode = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
                } catch (e: Exception) {
                    // Falls back to version 1 when the package info can't be read.
                }
                return versionCode
            }
            6 -> {
                val cleanup = target as UserStateImpl
                val activity = cleanup.activity
                // The final confirmation (request 156); confirming runs the clear on the same user
                // state.
                val onConfirm = cleanup::clearUserDataInternal
                // Returns Unit as soon as the dialog is requested. The clear itself runs only if
                // the user confirms.
                cleanup.showClearDataDialog(
                    activity,
                    156,
                    R.string.fls_user_state_clean_data_final_title,
                    R.string.fls_user_state_clean_data_final_content,
                    onConfirm,
                )
                return Unit
            }
            7 -> {
                val adapter = target as BaseAdAdapter
                val adUnitData = adapter.response
                return if (adUnitData != null) kotlin.jvm.internal.g_2.p(adUnitData, adapter) else null
            }
            // Throws when the ad tag's settings hold no callback, so a missing receiver surfaces
            // where the value is first needed.
            8 -> return (target as FullscreenAdController).adTag.settings.callback
                ?: throw ConfigurationException("Receiver is mandatory.")
            9 -> {
                (target as SelsaNixBindingImpl).engineMessenger.sendMessage("SelsaNixPlugin", "SetNewsReady", "false")
                return Unit
            }
            // Forces the wrapped lazy and returns its value.
            10 -> return (target as Lazy<*>).value
            11 -> {
                // The activity's bindings object of another version: this version's activity
                // builds its own bindings, and nothing creates this kind.
                target as MainActivity
                return null
            }
            12 -> {
                LorneTiaLog.logBreadcrumb("Splash ad load fail")
                val controller = target as LorneTiaAds
                // Completing the deferred releases whatever waits on the splash ad. Clearing the
                // field makes a second failure skip the completion.
                val deferred = controller.splashDeferred
                if (deferred != null) {
                    deferred.complete(Unit)
                    controller.splashDeferred = null
                }
                return Unit
            }
            13 -> {
                (target as BaseAdAdapter).runWithEvent(AdError2(0, "Mobvista SDK not initialized."))
                return null
            }
            // Null when the adapter has no response.
            14 -> return (target as BaseAdAdapter).response?.adUnit
            else -> {
                // The class is looked up by name, so a missing library gives a failed result
                // rather than a link error. The failure is logged only when Logger2 is enabled,
                // and the method returned is then null.
                val method = runCatching {
                    Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient")
                        .getMethod("getAdvertisingIdInfo", Context::class.java)
                }
                val error = method.exceptionOrNull()
                if (error != null) {
                    val message = "Can't load Huawei advertising id implementation: " + error.message
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(message)
                    }
                }
                return method.getOrNull()
            }
        }
    }
}
