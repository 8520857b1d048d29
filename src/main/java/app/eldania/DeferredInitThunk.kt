/*
 * Holds a deferred setup step or lookup as a no-argument function. The constructor stores an
 * untyped target and a selector, and invoke casts the target to whatever the chosen case needs.
 * Cases 0–6 return their result directly. Selector 7 and any unmatched value fall through to the
 * final block, which reports an icon-download error to an optional renderer listener.
 */
package app.eldania

import android.content.Context
import app.ads.EnvironmentInfoImpl
import app.ads.overlay.AppServices
import app.ads.result.ErrorCode
import app.compliance.impl.ComplianceImpl
import app.injection.ComplianceServices
import ads.admob3.AdmobIbaConfigurator
import ads.rtb.RendererListener
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.ixtenix.felis.MainActivity
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.talkingtomtimerush.R

/** Runs the deferred task picked by [delegate] on [factory]. */
class DeferredInitThunk(
    @JvmField val factory: Any?,
    @JvmField val delegate: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (delegate) {
            0 -> {
                val provider = factory as SharedPreferencesDataProvider
                return provider.context.getSharedPreferences("O7CompliancePrivateHiddenPreferences", Context.MODE_PRIVATE)
            }

            // The engine's own onStart, as MainActivity.onStart runs it.
            1 -> return (factory as MainActivity).superOnStartOnEngine()
            2 -> {
                val context = factory as Context
                // load(context) is called on each discovered implementation before the count is
                // checked, so when two exist, both are loaded and then rejected.
                val services = ComplianceServices.loadCompliance()
                val implementations = ArrayList<Compliance>()
                while (services.hasNext()) {
                    val implementation = services.next()
                    implementation.load(context)
                    implementations.add(implementation)
                }
                // Two or more implementations throw IllegalStateException.
                if (implementations.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '${Compliance::class.java.name}'",
                    )
                }
                // With no implementation, a new ComplianceImpl is returned; exactly one is
                // returned as it is.
                return implementations.singleOrNull() ?: ComplianceImpl()
            }

            3 -> {
                val environmentInfo = factory as EnvironmentInfoImpl
                val featureFlagFelisBackendAppIdOverride = environmentInfo.context.getString(R.string.felis_backend_app_id_override)
                // A non-empty resource string wins over the environment's app id. For example, an
                // override of "x" returns "x", while an empty string defers to getAppId().
                return if (featureFlagFelisBackendAppIdOverride.isEmpty()) {
                    environmentInfo.getAppId()
                } else {
                    featureFlagFelisBackendAppIdOverride
                }
            }

            4 -> {
                val appService = factory as AppServices
                return AdmobIbaConfigurator(appService, "AdMob")
            }

            5 -> {
                val ad = factory as MBBidNewInterstitialHandler
                // Returns the handler's bid-ready flag as a Boolean.
                val bidReady = ad.isBidReady()
                return bidReady
            }

            6 -> {
                val impression = factory as Impression
                return Impression.computeValue(impression)
            }

            7 -> {
            }
        }
        // The nullable cast lets a null target through. In that case no error is sent, and Unit is
        // still returned.
        val listener = factory as RendererListener?
        listener?.onError(
            ErrorCode.SDK_INVALID_REQUEST,
            "Icon image could not be downloaded",
        )
        return Unit
    }
}
