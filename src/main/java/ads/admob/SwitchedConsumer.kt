/*
 * A one-argument callback that picks its action from the id fixed at construction. It casts the
 * captured receiver and the argument to the types that branch expects, performs one side effect
 * and returns Unit. Pairing an id with the wrong receiver or argument type fails with a
 * ClassCastException at the cast. The instance keeps no state beyond the receiver and id, so it
 * may be invoked any number of times.
 */
package ads.admob

import androidx.media3.exoplayer.analytics.d_2
import app.callbacks4.PermissionState
import app.factories.SelsaNixBindingImpl
import app.util.MiscUtils
import ads.adapters2.StatusCallback
import ads.banner.BannerRequest
import adapter.api.LoadState
import ads2.FelisInventoryBinding
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import kotlinx.coroutines.launch
import java.util.ArrayList

class SwitchedConsumer(val receiver: Any?, val id: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val _this = receiver
        when (id) {
            0 -> {
                // Branch 0 takes a freshly loaded interstitial. It stores the ad on the wrapper
                // before calling onLoaded, so a listener that reacts at once already finds
                // interstitialAd set.
                _this as AdmobInterstitialAd
                (p1 as InterstitialAd).apply {
                    val adUnitSettings = _this.adUnitSettings.value
                    fullScreenContentCallback = adUnitSettings
                    onPaidEventListener = d_2(4, _this, this)
                    _this.interstitialAd = this
                    _this.listener?.onLoaded()
                }
                return Unit
            }
            1 -> {
                p1 as BannerRequest
                _this as FelisInventoryBinding
                // Branch 1 keeps the launched job in bannerJob so it can be cancelled later. The
                // coroutine lives in the activity's lifecycle scope, so it ends when the scope is
                // cancelled, if the flow has not completed first.
                _this.bannerJob = MiscUtils
                    .lifecycleScope(_this.activity)
                    .launch {
                        // Each size the flow emits redraws the banner for the same request with
                        // that width and height. For example, emissions of 320x50 and then 728x90
                        // show the ad twice, at the second size last.
                        _this.bannerSize
                            .invoke(splitLoadAdRequest = p1)
                            .collect { bannerSize ->
                                _this.showBannerAd(
                                    splitLoadAdRequest = p1,
                                    width = bannerSize.width,
                                    height = bannerSize.height
                                )
                            }
                    }
                return Unit
            }
            2 -> {
                p1 as PermissionRequester.ResultListener
                // Branch 2 reports the captured permission as GRANTED straight away, with
                // permanentlyDeniedAsked set to true, and never shows a request.
                p1.onResult(
                    PermissionRequester.PermissionRequestResult(
                        permission = _this as Permission,
                        result = PermissionState.GRANTED,
                        permanentlyDeniedAsked = true
                    )
                )
                return Unit
            }
            3 -> {
                p1 as String
                _this as SelsaNixBindingImpl
                // Branch 3 checks only that the argument is a String and otherwise ignores it. The
                // value sent for SetNewsReady is always "false".
                _this.messenger.sendMessage(
                    "SelsaNixPlugin",
                    "SetNewsReady",
                    "false"
                )
                return Unit
            }
            4 -> {
                p1 as Boolean
                _this as StatusCallback
                // Branch 4 maps the flag to a load state: true gives Delayed and false gives
                // Response2.
                _this.invoke(
                    if (p1) {
                        LoadState.Delayed()
                    } else {
                        LoadState.Response2()
                    }
                )
                return Unit
            }
            else -> {
                // Every id outside 0 to 4 lands here. For example, id 7 appends the string
                // argument to the receiver list, and duplicates are kept.
                p1 as String
                _this as ArrayList<String>
                _this.add(p1)
                return Unit
            }
        }
    }
}
