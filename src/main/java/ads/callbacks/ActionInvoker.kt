/*
 * Wraps a target object and an integer selector as a no-argument function. invoke casts the target
 * to the class that selector expects, runs one action and returns its result or null. Selectors 0
 * to 7 each have a branch, and every other value calls MainActivity.superOnResumeOnEngine. A
 * target of the wrong class for its selector therefore throws ClassCastException when invoke runs,
 * not when the object is built.
 */
package ads.callbacks

import admob.hb.AdMobHbRewardedAdapter
import ads.adapter.BaseAdAdapter
import ads.admob.SwitchedConsumer
import ads2.AdLoader2
import advertising.info.EnvironmentInfoImpl
import analytics.external.AbstractExternalAnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import app.analytics3.SingularEventTracker
import app.factories.SelsaNixBindingImpl
import app.factories.SelsaNixClosedHandler
import bigo.adapter.BigoInterstitialAdapter
import com.ixtenix.felis.MainActivity
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import java.util.concurrent.Callable
import kotlin.jvm.functions.Function0

class ActionInvoker(
    @JvmField val target: Any,
    @JvmField val type: Int,
) : Function0<Any?> {

    override operator fun invoke(): Any? {
        return when (type) {
            // ACTION_VIEW opens a fixed web address. If starting it fails, for example because no
            // app handles the intent, the exception is caught and the branch still returns null.
            0 -> {
                val context: Context = target as Activity
                val intent = Intent("android.intent.action.VIEW", Uri.parse("https://ads.superawesome.tv/v2/safead"))
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.message
                }
                null
            }
            // Selectors 1 and 3 share this logic for two adapter classes. With no stored response
            // the result is null, and g_2.p is not called.
            1 -> {
                val baseAdAdapter: BaseAdAdapter = target as AdMobHbRewardedAdapter
                val response = baseAdAdapter.response
                if (response != null) kotlin.jvm.internal.g_2.p(response, baseAdAdapter) else null
            }
            // Joins the four environment getters in a fixed order. For example, app Game, version
            // 1.2, os 13 and platform android give Game/1.2 (13; android; 32.0.0) (gzip).
            2 -> {
                val environmentInfo = target as EnvironmentInfoImpl
                "${environmentInfo.getAppName()}/${environmentInfo.getAppVersion()} (${environmentInfo.getOsVersion()}; ${environmentInfo.getPlatform()}; 32.0.0) (gzip)"
            }
            3 -> {
                val baseAdAdapter: BaseAdAdapter = target as BigoInterstitialAdapter
                val response = baseAdAdapter.response
                if (response != null) kotlin.jvm.internal.g_2.p(response, baseAdAdapter) else null
            }
            4 -> {
                val fullscreenRendererActivity = target as FullscreenRendererActivity
                // findViewById returns null if the activity's current layout has no view with this
                // id.
                fullscreenRendererActivity.findViewById<LinearLayout>(
                    com.ixtenix.talkingtomtimerush.R.id.navidad_main_controls_layout
                )
            }
            5 -> {
                val selsaNixBindingImpl = target as SelsaNixBindingImpl
                selsaNixBindingImpl.source.observe().subscribe(
                    AdLoader2(selsaNixBindingImpl, 3),
                    SelsaNixClosedHandler(selsaNixBindingImpl),
                    SwitchedConsumer(selsaNixBindingImpl, 3)
                )
                // The subscribe result is not returned, so this branch yields Unit.
                Unit
            }
            6 -> {
                val abstractExternalAnalyticsTracker: AbstractExternalAnalyticsTracker =
                    target as SingularEventTracker
                abstractExternalAnalyticsTracker.getContext()
                    .resources
                    .getString(com.ixtenix.talkingtomtimerush.R.string.felis_singular_facebook_app_id)
            }
            7 -> {
                val callable = target as Callable<*>
                callable.call()
            }
            else -> MainActivity.superOnResumeOnEngine(target as MainActivity)
        }
    }
}
