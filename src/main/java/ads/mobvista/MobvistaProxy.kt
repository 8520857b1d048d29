/*
 * Coordinates SDK initialization for bid load requests through state shared in one object.
 * awaitInit resumes at once with InitSuccess when initialized is set. Otherwise it switches to the
 * Main dispatcher on the compliance scope, builds the configuration from app id and sign, applies
 * consent, replaces initDeferred and starts initAsync. The listener completes initDeferred, sets
 * initialized only on success, and resumes the suspended caller with InitSuccess or InitFailure.
 * initIfRequired runs awaitInit in a launched coroutine and maps its result to one of two
 * callbacks on Main.
 */
package ads.mobvista

import android.content.Context
import ad.adapters.IbaStatus
import app.errors.ErrorBuilder
import app.mediation.InitResult
import app.mediation.InitResult.BidLoadRequest
import app.mediation.InitResult.InitFailure
import app.mediation.InitResult.InitSuccess
import app.rtb.BidResponse
import app.ads.overlay.AppServices
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal object MobvistaProxy {

    /**
     * A 100 ms interval, used as the polling delay in retryWithCondition.
     */
    val initTimeout = 100.toDuration(DurationUnit.MILLISECONDS)

    fun extractBidId(bidResponse: BidResponse?): String {
        // Yields the first bid's ext bidId. It returns an empty string when the response, seatBid,
        // bid list, ext or bidId is null, or when the list is empty.
        return bidResponse
            ?.seatBid
            ?.bid
            ?.firstOrNull()?.ext?.bidId.orEmpty()
    }

    /**
     * Set only in onInitSuccess; once it is true, awaitInit skips all SDK setup.
     */
    var initialized = false
    /**
     * A new instance is made for each init attempt and completed on either success or failure.
     */
    var initDeferred: CompletableDeferred<Unit>? = null

    // Re-checks the condition every initTimeout until it holds, then runs the action.
    private fun retryWithCondition(
        scope: CoroutineScope,
        condition: () -> Boolean,
        action: () -> Unit
    ) {
        scope.launch {
            // The condition is checked before the first delay, so an action whose condition
            // already holds runs without waiting.
            while (!condition()) {
                delay(initTimeout)
            }
            action()
        }
    }

    fun initIfRequired(
        data: BidLoadRequest,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        data.appServices.complianceService.scope.launch {
            // onSuccess and onFailure run on the Main dispatcher.
            withContext(Dispatchers.Main) {
                val initResult = awaitInit(
                    data = data,
                )
                if (initResult is InitSuccess) {
                    onSuccess()
                } else {
                    onFailure()
                }
            }
        }
    }

    suspend fun awaitInit(
        data: BidLoadRequest,
    ): InitResult = suspendCancellableCoroutine { cont ->
        if (initialized) {
            // isActive is false after cancellation or an earlier resume; resuming twice would
            // throw IllegalStateException.
            if (cont.isActive) {
                cont.resume(InitSuccess)
            }
        } else {
            // Every call made while initialized is false takes this path and starts its own init.
            data.appServices.complianceService.scope.launch {
                withContext(Dispatchers.Main) {
                    val configuration =
                        MBridgeSDKFactory.getMBridgeSDK().getMBConfigurationMap(data.config.appId, data.config.sign)

                    // Consent settings are applied before initAsync, so they are in place when the
                    // SDK starts.
                    initMobvista(
                        sdk = MBridgeSDKFactory.getMBridgeSDK(),
                        ibaEnabled = data.ibaEnabled,
                        context = data.context,
                        appServices = data.appServices,
                        consentKey = data.consentKey
                    )
                    initDeferred = CompletableDeferred(Job())
                    // The listener holds cont, so the caller stays suspended until the SDK reports
                    // the outcome.
                    MBridgeSDKFactory.getMBridgeSDK().initAsync(
                        configuration,
                        data.context,
                        SdkInitStatusHandler(cont)
                    )
                }
            }
        }
    }

    // Passes the stored consent to the SDK; without IBA everything is switched off.
    private fun initMobvista(
        sdk: MBridgeSDK,
        ibaEnabled: Boolean,
        context: Context,
        appServices: AppServices,
        consentKey: String
    ) {
        if (ibaEnabled) {
            val consent = appServices.persistenceService.getConsent(consentKey).granted
            sdk.setUserPrivateInfoType(
                context,
                "authority_general_data",
                consent.toMob()
            )
            sdk.setConsentStatus(context, consent.toMob())
            // For example, granted true sends 1 to both SDK setters and records IBA_SET_TO_TRUE.
            IbaStatusHolder.ibaStatus = when (consent) {
                true -> IbaStatus.IBA_SET_TO_TRUE
                else -> IbaStatus.IBA_SET_TO_FALSE
            }
        } else {
            // Without IBA, 0 is passed directly, the same value toMob gives for false.
            sdk.setUserPrivateInfoType(
                context,
                "authority_general_data",
                0
            )
            sdk.setConsentStatus(
                context,
                0
            )
        }
    }

    private class SdkInitStatusHandler(private val cont: CancellableContinuation<InitResult>) :
        SDKInitStatusListener {
        /**
         * initialized stays false here, so a later awaitInit tries initialization again.
         */
        override fun onInitFail(p0: String) {
            initDeferred?.complete(Unit)
            val error = ErrorBuilder().build(
                reason = p0,
                description = "Mobvista sdk init failed."
            )
            if (cont.isActive) {
                cont.resume(
                    InitFailure(error)
                )
            }
        }

        override fun onInitSuccess() {
            // The flag is set before resuming, so callers that arrive later take the
            // immediate-success path.
            initialized = true
            initDeferred?.complete(Unit)
            if (cont.isActive) {
                cont.resume(InitSuccess)
            }
        }
    }
}

/**
 * Maps true to 1 and false to 0 for the SDK's integer consent parameters.
 */
internal fun Boolean.toMob() =
    when (this) {
        true -> 1
        else -> 0
    }
