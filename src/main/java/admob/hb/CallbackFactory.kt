package admob.hb

import app.ads.EnvironmentInfoImpl
import analytics.external.AbstractExternalAnalyticsTracker
import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.common.ViewModelFactory
import app.mobvista.MobvistaInterstitialAdapter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerViewModel
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import java.lang.ref.WeakReference
import kotlin.jvm.internal.g_2
import compliance.core.Logger2

// Lazy initializer bound to [arg]; the produced value is selected by [kind].
class CallbackFactory(@JvmField val arg: Any, @JvmField val kind: Int) : () -> Any? {
    /**
     * Every kind outside 0 to 10 falls to the advertising id lookup.
     */
    override fun invoke(): Any? = when (kind) {
        // The adapter is held weakly so the listener kept by the ad view does not keep it alive.
        0 -> AdMobBannerAdapter.WeakAdListener(WeakReference(arg as AdMobBannerAdapter))
        // The weak listener of an Ad Manager adapter of another version: no such adapter is in
        // the tree, and nothing creates this kind.
        1 -> null
        2 -> {
            val impl = arg as IxbeNiaBindingImpl
            // The reward flag is set before the game wall resumes, so the resumed wall sees it.
            impl.rewardAvailable.set(true)
            impl.ixbeNia?.setProviderId("", true)
            Unit
        }
        3 -> {
            val info = (arg as EnvironmentInfoImpl)
            // A non-empty override resource wins; an empty one falls back to the configured app
            // id.
            info.context.getString(R.string.felis_backend_app_id_override).ifEmpty { info.getBundleId() }
        }
        4 -> {
            val fragment = arg as PlayerFragment
            val factory = ViewModelFactory { fragment.dependencies.getPlayerFactory() }
            ViewModelProvider(fragment, factory).get(PlayerViewModel::class.java)
        }
        5 -> {
            // Finishing is preferred; the ad is shown on when it cannot finish yet.
            (arg as FullscreenRendererActivity).viewModel.dismiss()
            Unit
        }
        6 -> {
            (arg as Context).getSharedPreferences("FelisBugsnag", Context.MODE_PRIVATE)
        }
        // A value of an activity holder of another version: neither the holder nor its helper is
        // in the tree, and nothing creates this kind.
        7 -> null
        8 -> {
            (arg as Context).run {
                val context = this
                val resId = context.resources.getIdentifier(
                        "o7inventory_implementation_version",
                        "string",
                        context.packageName
                )
                // getIdentifier returns 0 when the resource does not exist, so the version is null
                // then.
                if (resId != 0) {
                    context.resources.getString(resId)
                } else {
                    null
                }
            }
        }
        9 -> {
            (arg as AbstractExternalAnalyticsTracker).context.resources.getBoolean(R.bool.felis_app_has_parental_gate)
        }
        10 -> {
            (arg as MobvistaInterstitialAdapter).run {
                // Null when no response has arrived yet.
                response?.let { g_2.p(it, this) }
            }
        }
        else -> {
            // The advertising id class may be missing when the Play services library is not bundled.
            val result = runCatching { AdvertisingIdClient.Info::class.java }
            // A failed lookup is logged only when file logging is on; the result is null either
            // way.
            val error = result.exceptionOrNull()
            if (error != null) {
                val message = "Can't load Google advertising id implementation: " + error.message
                if (Logger2.enabled) {
                    Logger2.fileLogger.log(message)
                }
            }
            result.getOrNull()
        }
    }
}
