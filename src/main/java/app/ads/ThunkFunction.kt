/*
 * Pairs a target object with a kind number as a no-argument function. invoke picks a branch by
 * kind and casts the target to the type that branch expects, so a mismatched pair throws
 * ClassCastException. Kinds 0 to 3 are handled explicitly, and every other kind falls into the
 * last branch.
 */
package app.ads

import android.app.Activity
import android.webkit.WebView
import ads.admob3.AdmobInterstitialAdapter
import ads.amazon.AmazonHbInterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineHbRewardedInterstitialAdapter
import java.lang.ref.WeakReference

class ThunkFunction(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val env = target as EnvironmentInfoImpl
                val country = env.locale.getValue().country
                // "ZZ" marks an unknown region
                if (country.isNotEmpty()) country else "ZZ"
            }
            1 -> {
                val activity = target as Activity
                WebView(activity).destroy()
                Unit
            }
            2 -> {
                val adapter = target as AdmobInterstitialAdapter
                // The weak reference lets the adapter be collected while the callback still
                // exists.
                AdmobInterstitialAdapter.InterstitialCallback2(WeakReference(adapter))
            }
            3 -> {
                val adapter = target as AmazonHbInterstitialAdapter
                // This is null when adInfo or bidders is missing or no bidder passes isValidFor;
                // otherwise it is the last bidder that passes.
                adapter.adInfo?.bidders?.lastOrNull { it.isValidFor(adapter.adUnitName, adapter) }
            }
            else -> {
                val adapter = target as BidmachineHbRewardedInterstitialAdapter
                adapter.adInfo?.bidders?.lastOrNull { it.isValidFor(adapter.adUnitName, adapter) }
            }
        }
    }
}
