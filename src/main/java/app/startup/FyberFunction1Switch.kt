/*
 * Runs one of six fixed actions chosen by id, using the stored owner and the argument passed at
 * call time, both cast to the types the branch expects. Some branches report permission or load
 * failure results. The last branch takes a Boolean for whether the Fyber SDK started. On true it
 * wires listeners to a fullscreen controller and an ad spot, then requests an ad; on false it
 * reports an initialization error.
 */
package app.startup

import ads.admob3.AdmobBannerAdapter
import ads.admob3.AdmobNativeAdapter
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.permissions.PermissionRequestParams
import com.ixtenix.felis.permissions.PermissionRequester
import ads.error.mapping.FyberInterstitialAd2
import fyber.applyUserConsent
import app.ads.core.PermissionResultCallback
import app.selsanix.SelsaNixBindingImpl

internal class FyberFunction1Switch(private val owner: Any?, private val id: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> (owner as IxbeNiaBindingImpl).rewardAvailable.set(false)
            1 -> (owner as SelsaNixBindingImpl).run {
                engineMessenger.sendMessage("SelsaNixPlugin", "SetNewsReady", "false")
            }
            // Tells the callback that the permission cannot be requested; the granting branch
            // elsewhere differs only in this constant.
            2 -> (p1 as PermissionRequester.PermissionRequestCallback).onResult(
                    PermissionRequester.PermissionRequestResult(owner as PermissionRequestParams, PermissionResultCallback.NOT_AVAILABLE_TO_REQUEST, true)
            )
            3 -> (owner as AdmobBannerAdapter).run {
                adProxyCallback?.onAdLoadFailed(p1 as AdError2)
                Unit
            }
            4 -> (owner as AdmobNativeAdapter).run {
                callback?.onAdLoadFailed(p1 as AdError2)
                Unit
            }
            else -> (owner as FyberInterstitialAd2).run {
                // The listeners and controller are created and attached before the spot is stored
                // and the request is sent, so events from the request reach them.
                if ((p1 as Boolean)) {
                    val eventListener = EventListener2()
                    requestListener = RequestListener()
                    val controller = InneractiveFullscreenUnitController()
                    controller.setEventsListener(eventListener)
                    fullscreenController = controller
                    val adSpot = InneractiveAdSpotManager.get().createSpot()
                    adSpot.setRequestListener(requestListener)
                    adSpot.addUnitController(controller)
                    this.adSpot = adSpot

                    // Consent is applied before requestAd, so the ad request is made after the
                    // current consent settings are in place.
                    applyUserConsent(
                            appServices,
                            consentRequired,
                            payloadData.isDataSharingAllowed,
                    )
                    adSpot.requestAd(InneractiveAdRequest(placementData.slotId))
                } else {
                    handleCallback(AdError2(ErrorCode.SDK_NOT_INITIALIZED, "Fyber SDK initialization failed"))
                }
                // Both paths return null, since results are delivered through the listeners or
                // handleCallback.
                null
            }
        }
    }
}
