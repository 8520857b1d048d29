/*
 * Drives app start-up in two phases, each launched on the activity's coroutine scope. onStart
 * first handles China-only steps: it suspends until privacy consent is shown, then requests
 * permissions. It then waits for authentication setup, loads a splash ad on the ads dispatcher,
 * calls onReady and starts automatic sign-in. onFinish reports ad initialisation progress and
 * waits for sign-in when the user is signed in. In China it then runs verification and block
 * checks, enables the heartbeat and tears down the permission request before onDone. That teardown
 * requires the request to still be incomplete.
 */
package app.ads.init

import androidx.fragment.app.FragmentActivity
import heartbeat.HeartbeatTrigger
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.authentication.Authentication
import zenvario.ZenvaRio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import oj.GarriZaRequest
import oj.GarriZaRequestImpl

/**
 * This class implements the [LorneTia] interface.
 */
internal class LorneTiaImpl(
    internal val activity: FragmentActivity,
    internal val activityScope: CoroutineScope,
    internal val compliance: Compliance,
    internal val garriZaRequest: GarriZaRequest,
    internal val zenvaRio: ZenvaRio,
    internal val ads: AdsProvider,
    internal val authentication: Authentication,
    internal val heartbeatTrigger: HeartbeatTrigger,
    internal var isChina: Boolean,
) : LorneTia
{
    override fun onStart(onReady: () -> Unit) {
        LorneTiaLog.log("Running onStart() (china: $isChina)...")

        // Outside China the heartbeat starts at once; in China it is enabled only near the end of
        // onFinish, after the compliance checks.
        if (!isChina) {
            LorneTiaLog.log("Enable heartbeat")
            heartbeatTrigger.enable()
        }

        activityScope.launch {
            if (isChina) {
                LorneTiaLog.log("Trying to display Privacy Consent")
                // Only ConsentCallback can resume this, on consent shown; after a rejection the
                // continuation is never resumed, so the rest of this coroutine does not run.
                suspendCancellableCoroutine<Unit> { continuation ->
                    compliance.setup(activity, ConsentCallback(continuation, this@LorneTiaImpl))
                }

                // The cast below requires the concrete GarriZaRequestImpl; any other
                // implementation throws ClassCastException.
                LorneTiaLog.log("Request external permissions")
                (garriZaRequest as GarriZaRequestImpl).requestPermissions()
            }

            LorneTiaLog.log("Initialize authentication")
            // The sign-in state read here is passed to AuthInitContinuation, which runs as a
            // separate coroutine on the same scope; this coroutine stays suspended until that
            // block resumes the continuation or the scope is cancelled.
            val isSignedIn = authentication.isSignedIn()
            suspendCancellableCoroutine<Unit> { continuation ->
                activityScope.launch(block = AuthInitContinuation(this@LorneTiaImpl, continuation, isSignedIn))
            }

            // The splash ad loads off the activity context, and onReady is not called until
            // loadSplashAd returns.
            withContext(ads.dispatcher) {
                ads.loadSplashAd()
            }

            LorneTiaLog.log("onStart() completed")

            // onReady is invoked before automatic sign-in is requested, so the caller does not
            // wait for it.
            onReady()

            LorneTiaLog.log("Automatic sign in")
            authentication.signInAutomatically(activity)
        }
    }

    override fun onFinish(onProgressUpdated: (Float) -> Unit, onDone: () -> Unit) {
        LorneTiaLog.log("Running onFinish()...")

        activityScope.launch {
            // flowOn moves emission to the ads dispatcher, while onProgressUpdated still runs in
            // the activity scope's context; the code below starts only after the flow completes.
            ads.appInit()
                .flowOn(ads.dispatcher)
                .collect { onProgressUpdated(it) }

            if (authentication.isSignedIn()) {
                // Wait till authentication is completed.
                suspendCancellableCoroutine<Unit> { continuation ->
                    if (authentication.isAuthenticated()) {
                        LorneTiaLog.log("Already signed in")
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    } else {
                        LorneTiaLog.log("Manual sign in")
                        // Sign in manually.
                        authentication.addStateListener(
                            AuthInitCallback(
                                this@LorneTiaImpl,
                                continuation
                            )
                        )
                        authentication.signIn(activity)
                    }
                }
            }

            if (isChina) {
                LorneTiaLog.log("Passing user birth year to compliance")
                // When getErrorCode returns null, setMode is skipped.
                authentication.getErrorCode(activity.applicationContext)?.let {
                    compliance.setMode(it)
                }

                LorneTiaLog.log("AAS - verify user")
                zenvaRio.verifyUser(activity)

                LorneTiaLog.log("AAS - check if user is blocked from playing")
                // Collection stops at the first ALLOWED state, and the blocked dialog is shown for
                // each BLOCKED state before it; a null flow skips this wait, and a flow that ends
                // without ALLOWED also lets execution continue.
                zenvaRio.blockedState()?.takeWhile { state ->
                        state != ZenvaRio.State.ALLOWED
                    }
                    ?.collect { state ->
                        if (state == ZenvaRio.State.BLOCKED) {
                            zenvaRio.showBlockedDialog(activity)
                        }
                    }

                if (!zenvaRio.isAllowedMinor()) {
                    LorneTiaLog.log("AAS - show playable dialog for minors, and wait for user confirm.")
                    zenvaRio.showPlayableDialogForMinors(activity)
                }

                LorneTiaLog.log("Enable heartbeat")
                heartbeatTrigger.enable()

                // Stop listening for permission results.
                val permissionsRequest = garriZaRequest as GarriZaRequestImpl
                // check throws IllegalStateException if this request was already torn down, so
                // this block can succeed only once per request.
                check(!permissionsRequest.isCompleted)
                // Removing the lifecycle observer, the listener and the launcher stops permission
                // results from arriving; setting isCompleted afterwards makes any second pass fail
                // the check above.
                permissionsRequest.activity.lifecycle.removeObserver(permissionsRequest)
                permissionsRequest.listeners.removeListener(permissionsRequest)
                permissionsRequest.requestPermissionLauncher.unregister()
                permissionsRequest.isCompleted = true
            }

            LorneTiaLog.log("onFinish() completed")
            // onDone runs last, after every awaited step above has finished.
            onDone()
        }
    }

}
