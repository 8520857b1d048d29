/*
 * Runs MBridge SDK setup on the main dispatcher and reports the result through a continuation
 * passed in by the caller. Consent flags are written from the request and the legislation
 * service's IBA state before initAsync starts. A fresh CompletableDeferred is stored in
 * MobvistaProxy.initJob. Both init callbacks complete it, so anything waiting on it wakes up
 * whether init succeeds or fails, and only success sets MobvistaProxy.initialized.
 */
package app.mobvista

import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import ads.adapter.AdNetwork
import app.ads.request2.AdRequest2

// Initializes the MBridge SDK on the main thread and resumes [deferred] once the SDK reports back.
object MobvistaInitCoroutine {

  /**
   * Returns once initAsync has been called; deferred is resumed later, from an SDK callback.
   */
  suspend operator fun invoke(
    arg: AdRequest2.NetworkAdRequest,
    deferred: CancellableContinuation<AdRequest2>,
  ) = withContext(Dispatchers.Main) {
    initializeAdsdk(arg, deferred)
  }

  private fun initializeAdsdk(
    adRequest: AdRequest2.NetworkAdRequest,
    deferred: CancellableContinuation<AdRequest2>,
  ) {
    val instance = MBridgeSDKFactory.getMBridgeSDK()
    // The config map is built before the consent calls, then passed to initAsync.
    val config = instance.getMBConfigurationMap(
      adRequest.placementData.appId,
      adRequest.placementData.sign,
    )

    MBridgeSDKFactory.getMBridgeSDK().apply {
      val context = adRequest.applicationContext
      // When the request is disabled, both consent calls get 0 and IbaStatusHolder.ibaStatus is
      // left unchanged.
      if (!adRequest.isEnabled) {
        setUserPrivateInfoType(
          context, "authority_general_data",
          0,
        )
        setConsentStatus(context, 0)
      } else {
        val ibaState = adRequest.appServices.legislationService.getIbaState(
          adRequest.adNetworkName,
        )
        // Granted maps to 1 and anything else to 0; the same value feeds both consent calls and
        // the IbaStatusHolder choice.
        val type = if (ibaState.granted) 1 else 0
        setUserPrivateInfoType(
          context,
          "authority_general_data",
          type,
        )
        setConsentStatus(context, type)
        IbaStatusHolder.ibaStatus = if (type == 0)
          AdNetwork.IBA_SET_TO_FALSE
        else
          AdNetwork.IBA_SET_TO_TRUE
      }
    }

    val initJob = Job()
    // The deferred is replaced on every call and assigned before initAsync, so both callbacks
    // complete this one.
    MobvistaProxy.initJob = CompletableDeferred(initJob)
    MBridgeSDKFactory.getMBridgeSDK().initAsync(config, adRequest.applicationContext, object : SDKInitStatusListener {
      override fun onInitFail(message: String) {
        // Failure still completes initJob, so waiters are released, while initialized stays as it
        // was.
        MobvistaProxy.initJob?.complete(Unit)
        message.contains("EXCEPTION_RETURN_EMPTY")
        // Resumes only if the continuation is still active, for example not cancelled; a failure
        // resumes with EmptyAdRequest.
        deferred.takeIf { it.isActive }?.resume(AdRequest2.EmptyAdRequest(null))
      }

      override fun onInitSuccess() {
        // Set before completing initJob, so code woken by completion already sees initialized as
        // true.
        MobvistaProxy.initialized = true
        MobvistaProxy.initJob?.complete(Unit)
        deferred.takeIf { it.isActive }?.resume(AdRequest2.Loaded)
      }
    })
  }
}
