package ads.admob

import app.ads.AdImpressionMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.ironsource.sdk.controller.v_2
import com.ironsource.vh_2
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import errors.AdError2
import java.io.OutputStream
import app.mobvista.MobvistaRewardedAdapter
import androidx.paging.LoadState

/**
 * Each kind casts target and p1 to fixed types, and a mismatch throws ClassCastException. Any kind
 * outside 0..5 is treated as MobvistaRewardedAdapter.
 */
class SwitchFunction(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> // AdmobBannerAd
                (target as AdmobBannerAd).listener?.onError(p1 as AdError2)
            1 -> {
                val nativeAd = p1 as NativeAd
                val adapter = target as NativeAdAdapter
                // The paid-event listener is attached before the ad is stored and onLoaded fires.
                // Its value reaches the listener as the impression's extras (the group that held
                // this listener is not in the tree).
                nativeAd.setOnPaidEventListener { adValue ->
                    adapter.proxy?.setExtras(AdImpressionMapper.buildImpressionMap(adValue, nativeAd.responseInfo))
                }
                adapter.nativeAd = nativeAd
                adapter.proxy?.onLoaded()
            }
            2 ->
                return v_2.k(target as v_2, p1 as vh_2)
            3 ->
                (target as IxbeNiaBindingImpl).ixbeNia?.setAdProviderId(p1 as String)
            4 ->
                (target as ShowCaseFragment).headerAdapter?.loadState =
                    if (p1 as Boolean) {
                        // true maps to Loading, and false maps to NotLoading(true).
                        LoadState.Loading
                    } else {
                        LoadState.NotLoading(true)
                    }
            5 -> {
                val text = target as String
                (p1 as OutputStream).bufferedWriter().use { it.write(text) }
            }

            else -> // RTB MobvistaRewardedAdapter
                (target as MobvistaRewardedAdapter).runWithEvent((p1 as Pair<*, *>).second as AdError2)
        }
        return Unit
    }
}
