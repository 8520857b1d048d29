/*
 * Packs many unrelated deferred computations into one () -> Any? type, with the index chosen at
 * construction selecting which one runs on invoke. The target is cast to whatever type that index
 * needs, so a target that does not match its index fails with ClassCastException when invoked.
 * Index 3 returns the target unchanged, 7 wraps it in a one-element list, and any index outside
 * 0..10 looks up the advertising id method reflectively.
 */
package ads.admob

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.ixtenix.felis.MainActivity
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import app.ads.EnvironmentInfoImpl
import app.di5.MainComponent
import app.factories.SelsaNixBindingImpl
import compliance.core.Logger2
import dorlebex.DorlebexInterstitialAdapter
import ads.admob3.AdmobRewardedAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import presentation.AppServices
import java.lang.ref.WeakReference

class AdmobDeferredTask(private val target: Any?, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                // The callback holds the adapter through a WeakReference, so it does not keep the
                // adapter alive.
                createRewardedListener(target as AdmobRewardedAdapter)
            }
            1 -> {
                AdmobRequestConfigurator(target as AppServices)
            }
            2 -> {
                RtbResponseBody.SeatBid.Bid.initLazyValue(target as RtbResponseBody.SeatBid.Bid)
            }
            3 -> {
                target
            }
            4 -> {
                packageNameOf(target as EnvironmentInfoImpl)
            }
            5 -> openNews(target as SelsaNixBindingImpl)
            6 -> {
                // runCatching turns a missing or blocked method into a failed Result, which is
                // returned rather than thrown.
                runCatching {
                    val method = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getProvider")
                    method.isAccessible = true
                    method.invoke(null)
                }
            }
            7 -> {
                listOf(target)
            }
            8 -> {
                // Returns Unit after the component injects the activity's dependencies.
                val activity = target as MainActivity
                (activity.lazyLoader as MainComponent).inject(activity)
            }
            9 -> {
                (target as DorlebexInterstitialAdapter.InterstitialListener).weakRef?.get()
            }
            10 -> {
                (target as MBBidNewInterstitialHandler).isBidReady()
            }
            else -> {
                // On failure the message is logged only when Logger2 is enabled and null is
                // returned; on success the Method itself is returned, not the id.
                val method = runCatching {
                    AdvertisingIdClient::class.java.getMethod("getAdvertisingIdInfo", Context::class.java)
                }
                val error = method.exceptionOrNull()
                if (error != null) {
                    val message = "Can't load Google advertising id implementation: " + error.message
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(message)
                    }
                }
                method.getOrNull()
            }
        }
    }
    private fun createRewardedListener(adapter: AdmobRewardedAdapter): AdmobRewardedAdapter.RewardedAdCallback {
        return AdmobRewardedAdapter.RewardedAdCallback(WeakReference<AdmobRewardedAdapter>(adapter))
    }
    private fun packageNameOf(environmentInfo: EnvironmentInfoImpl): String {
        return environmentInfo.context.packageName
    }
    private fun openNews(newsBinding: SelsaNixBindingImpl) {
        // getAndSet lets only the first caller run initialization, even when calls race; every
        // later call goes straight to openTalbeVio.
        val alreadyInitialized = newsBinding.newsInitialized.getAndSet(true)
        if (alreadyInitialized) {
            newsBinding.legacySelsaNix.openTalbeVio() ; return
        }
        newsBinding.legacySelsaNix.initNews()
        newsBinding.updateTalbeVioButton(null)
        val scope = newsBinding.scope
        // Opens the legacy manual news after a short delay, as the binding's own fallback does.
        scope.launch {
            delay(1.seconds)
            newsBinding.legacySelsaNix.openTalbeVio()
        }
    }

}
