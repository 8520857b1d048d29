/*
 * A single callable that runs one of several actions chosen by index, casting target to the type
 * that case expects. Some cases return a value, such as a preferences file, the alarm service or a
 * weakly held object, while others run a side effect and return Unit. Any index outside 0..9
 * reaches the AdsImpl branch, and a target of the wrong type for its index throws
 * ClassCastException.
 */
package compliance.prefs

import admob.hb.AdMobBannerAdapter
import ads.adapter.BaseAdAdapter
import ads.AdErrorMapper
import ads.AdxNativeBannerAdapter
import ads4.AdsImpl
import android.app.AlarmManager
import android.content.Context
import app.mobvista.MobvistaBannerAdapter
import bigo.adapter.BigoRewardedAdapter
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import dorlebex.DorlebexBannerAdapter

class ClosureFunction(val target: Any, val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            // MODE_PRIVATE keeps the file readable only by this app.
            0 -> return (target as SharedPreferencesDataProvider).context.getSharedPreferences("O7CompliancePrivateHiddenPreferences", Context.MODE_PRIVATE)
            1 -> {
                // No holder class of this case is in the tree: the target is the context itself.
                return (target as Context).getSystemService(Context.ALARM_SERVICE) as AlarmManager
            }
            2 -> {
                val cast = target as AdMobBannerAdapter
                // Cases 2, 5, 6 and 9 return null when the adapter has no response; otherwise
                // g_2.p receives the response and the adapter.
                return cast.response?.let { res -> kotlin.jvm.internal.g_2.p(res, cast) }
            }
            3 -> {
                val cast = target as AdxNativeBannerAdapter
                // Reading the lazy's value forces it to be created before the load error is
                // reported; the class lookup result is discarded.
                cast.layoutParamsLazy.value.javaClass
                cast.runWithEvent(AdErrorMapper.toLoadError("0","Adx was not initialized"))
                return Unit
            }
            // Only the getter of log runs; its value is dropped.
            4 -> {
                (target as IxbeNiaBindingImpl).log
                return Unit
            }
            5 -> {
                val cast = target as BigoRewardedAdapter
                return cast.response?.let { res -> kotlin.jvm.internal.g_2.p(res, cast) }
            }
            6 -> {
                // No Yso banner adapter is in the tree: any adapter with a selection response.
                val cast = target as BaseAdAdapter
                return cast.response?.let { res -> kotlin.jvm.internal.g_2.p(res, cast) }
            }
            7 -> return kotlin.jvm.internal.g_2.u(target as Pair<*, *>)
            // Null when no reference is held or its object has been collected.
            8 -> return (target as DorlebexBannerAdapter.BannerListener).weakRef?.get()
            9 -> {
                val cast = target as MobvistaBannerAdapter
                return cast.response?.let { res -> kotlin.jvm.internal.g_2.p(res, cast) }
            }
            else -> {
                val cast = target as AdsImpl
                // Null when adsSdk is null; otherwise the result of the resume call.
                return cast.adsSdk?.onResume(cast.activity)
            }
        }
    }
}
