/*
 * Runs one of six fixed actions chosen by id, combining the owner stored at construction with the
 * argument given at call time. Each branch casts both values to the types it needs, so a mismatch
 * throws. Any id above 4 passes the second element of a Pair to the rewarded adapter as an error.
 */
package app.startup

import ads.admob3.AdmobSplashAdapter
import app.ads.result.AdError2
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.permissions.PermissionRequestParams
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.publisher.core.BaseSplashActivity
import ads.mobvista.MobvistaRewardedAdapter
import app.ads.core.PermissionResultCallback

internal class Function1Switch(private val owner: Any?, private val id: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> (owner as IxbeNiaBindingImpl).run {
                ixbeNia?.setTitle(p1 as String)
                Unit
            }
            // Works as a predicate: true when the product's id equals the owner string.
            1 -> (p1 as InAppProduct).id == owner as String
            2 -> (p1 as PermissionRequester.PermissionRequestCallback).onResult(
                    PermissionRequester.PermissionRequestResult(owner as PermissionRequestParams, PermissionResultCallback.AVAILABLE_TO_REQUEST, true)
            )
            3 -> (owner as BaseSplashActivity).requestOrientation(p1 as Int)
            4 -> (owner as AdmobSplashAdapter).run {
                val appOpenAd = p1 as AppOpenAd

                // Both listeners are attached and the ad is stored before onAdLoaded fires, so the
                // loaded callback sees an ad that is fully set up.
                appOpenAd.onPaidEventListener = OnPaidEventListener { adValue -> onPaidEvent(adValue, appOpenAd) }
                appOpenAd.fullScreenContentCallback = showAd
                this.appOpenAd = appOpenAd
                callback?.onAdLoaded()
                Unit
            }

            else -> (owner as MobvistaRewardedAdapter).handleCallback((p1 as Pair<*, *>).second as AdError2)
        }
    }
}
