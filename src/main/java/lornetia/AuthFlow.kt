/*
 * Runs the app's start sequence after the loading screen. It collects lorneTiaAds' load progress,
 * asks for privacy consent when isChina is set, then waits for sign-in to succeed and completes
 * initDeferred so that setProgressListener can call its onComplete. Callback-based APIs (consent,
 * sign-in) are bridged into coroutines with suspendCancellableCoroutine, and each resume checks
 * continuation.isActive so a cancelled wait is not resumed. All work is launched in the lifecycle
 * scope, so it is cancelled with the activity's lifecycle. Last authentication times are kept in
 * SharedPreferences and read and written on storageDispatcher.
 */
package lornetia

import account.UserAccount
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import zenvario.ZenvaRio
import zenvario.FelisZenvaRio
import app.ads.init.SplashPeldeRo
import app.config.DeferredTask
import app.factory.Analytics
import app.loadingscreen.PostLoadingProgressFunction
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationHolder
import app.inject.Provider2
import garriza.GarriZaRequestImpl
import heartbeat.HeartbeatTrigger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class AuthFlow(
    internal val activity: FragmentActivity,
    internal val scope: LifecycleCoroutineScope,
    private val compliance: Compliance,
    internal val garriZaRequest: GarriZaRequestImpl,
    internal val lorneTiaAds: LorneTiaAds,
    internal val heartbeat: HeartbeatTrigger,
    internal val isChina: Boolean,
    internal val analyticsTracker: Analytics,
    private val storageDispatcher: CoroutineDispatcher,
    internal val sharedPreferences: Provider2<SharedPreferences>,
) : SplashAdEventListener, SplashPeldeRo {

    private val zenvaRio: ZenvaRio = FelisZenvaRio

    internal val authHelper: Authentication = AuthenticationHolder

    /**
     * Completed by onEvent's sequence once sign-in has finished; setProgressListener awaits it, so
     * onComplete cannot run before that point.
     */
    private val initDeferred: CompletableDeferred<Unit> = CompletableDeferred()

    internal suspend fun ensureInitializeSuccess(isRetry: Boolean) {
        // Suspends until the continuation handed to ensureInitializeSuccessInternal is resumed.
        suspendCancellableCoroutine<Unit> { continuation ->
            ensureInitializeSuccessInternal(isRetry, continuation)
        }
    }

    private fun ensureInitializeSuccessInternal(isRetry: Boolean, continuation: CancellableContinuation<Unit>) {
        // The sign-in is awaited (EnsureInitializeSuccessCoroutine), which resumes the continuation
        // or hands it to the retry flow.
        scope.launch {
            // Only a retry forces manual sign-in first.
            if (isRetry) {
                manualSignIn()
            }
            ensureInitializeSuccess(continuation, isRetry)
        }
    }

    private suspend fun getLastAuthenticationTime(account: UserAccount): Long =
        withContext(storageDispatcher) {
            // Keyed by the account's toString(); an account that was never recorded reads as 0L.
            sharedPreferences.get().getLong(account.toString(), 0L)
        }

    private suspend fun manualSignIn() {
        // When the user is already signed in, the wait ends at once; otherwise the auth listener
        // is added before signIn is called, so the result of that call can reach it.
        suspendCancellableCoroutine<Unit> { continuation ->
            if (!authHelper.isSignedIn()) {
                LorneTiaLog.logBreadcrumb("Manual sign in")
                authHelper.addAuthListener(ManualSignInListener())
                authHelper.signIn(activity)
            } else {
                LorneTiaLog.logBreadcrumb("Already signed in")
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }

    private suspend fun updateLastAuthenticationTime(account: UserAccount) {
        withContext(storageDispatcher) {
            // apply() writes to disk asynchronously, but the in-memory value is visible to
            // getLastAuthenticationTime at once.
            sharedPreferences.get().edit().putLong(account.toString(), System.currentTimeMillis()).apply()
        }
    }

    internal suspend fun waitPrivacyConsent() {
        suspendCancellableCoroutine<Unit> { continuation ->
            compliance.requestConsent(activity) {
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }

    /** The start sequence (OnStartCoroutine's onStart); ActivityStartTask launches it in [scope]. */
    suspend fun start(onStarted: () -> Unit) = onStart(onStarted)

    /** The loading screen's ready hook: runs the start sequence in [scope], then [onReady]. */
    override fun setOnReady(onReady: () -> Unit) {
        scope.launch { start(onReady) }
    }

    /**
     * The loading screen's post-loading hook (the engine's showPostLoadingDialog): runs [onEvent]'s
     * sequence and calls [onComplete] once it has ended.
     */
    override fun setProgressListener(listener: (Float) -> Unit, onComplete: () -> Unit) {
        // onEvent gets no DeferredTask; the listener receives each progress value.
        onEvent(listener, null)
        scope.launch {
            initDeferred.await()
            onComplete()
        }
    }

    override fun onEvent(
        progressFunction: PostLoadingProgressFunction,
        loadingFinishedTask: DeferredTask?
    ) {
        LorneTiaLog.logBreadcrumb("Running onFinish()...")

        scope.launch {
            // The splash ad is waited for and shown first; its progress goes to the loading screen.
            lorneTiaAds.loadProgress().collect { progressFunction(it) }
            if (isChina) {
                waitPrivacyConsent()
            }
            // isRetry is false, so this first attempt forces no manual sign-in.
            ensureInitializeSuccess(false)
            initDeferred.complete(Unit)
        }
    }
}
