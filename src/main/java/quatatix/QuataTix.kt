/*
 * Detects when a given package becomes installed after the user returns to the app, reports it to
 * analytics and emits the package name on installEventsView. Each package gets its own
 * CoroutineScope in jobs, and starting detection again for the same package cancels the earlier
 * scope. On a counted resume the package is checked at once, and if it is missing it is polled
 * every second for up to a minute. A detected install or the poll timing out removes and cancels
 * the package's scope, which ends its resume watching.
 */
package quatatix

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.factory.Analytics
import app.platform.PromoErrorDetails
import app.state.ApplicationState
import app.util4.PackageUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

internal class QuataTix(
    private val context: Context,
    private val analytics: Analytics,
    private val applicationState: ApplicationState,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * With no replay or buffer, names emitted while nothing collects are lost.
     */
    private val installEvents = MutableSharedFlow<String>()
    val installEventsView = installEvents as SharedFlow<String>
    private val jobs = HashMap<String, CoroutineScope>()
    private val dispatcher = dispatcher

    fun detectAppInstall(packageName: String) {
        // Cancelling the old scope stops its lifecycle watch and any poll still running.
        jobs.remove(packageName)?.cancel()

        val coroutineScope = CoroutineScope(dispatcher)
        jobs[packageName] = coroutineScope
        coroutineScope.launch {
            log.v("detectAppInstall:$packageName")
            // The first resume is skipped only when the app is already resumed at start
            var isStartup = applicationState.lifecycle.currentState == Lifecycle.State.RESUMED
            var isInstalling = false
            applicationState.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (isStartup) {
                    isStartup = false
                    log.v("QuataTix: Ignore first resume event after startup")
                    return@repeatOnLifecycle
                }

                // isInstalling is never reset, so only the first counted resume does a check, and
                // later resumes return at once.
                if (isInstalling) {
                    return@repeatOnLifecycle
                }
                isInstalling = true

                if (!PackageUtil.isPackageInstalled(context, packageName)) {
                    // Launched in the outer scope, so the poll survives the resume block being
                    // cancelled when the app pauses.
                    coroutineScope.launch {
                        checkPeriodicallyForAppInstall(packageName)
                    }
                    return@repeatOnLifecycle
                }

                log.v("QuataTix: Application only resumed and app already installed.")
                reportInstall(packageName)
                installEvents.emit(packageName)
                // Cancelling its own scope also ends repeatOnLifecycle and the outer launch.
                jobs.remove(packageName)?.cancel()
            }
        }
    }

    /**
     * Polls for the package until it is installed or the timeout passes,
     * reports a detected install and then stops detecting for the package.
     */
    private suspend fun checkPeriodicallyForAppInstall(packageName: String) {
        // Yields null on timeout and true when the loop breaks. The first check comes after one
        // second, so about sixty checks fit in the minute.
        suspend fun pollForInstall() = withTimeoutOrNull(1.minutes) {
            while (true) {
                log.v("$packageName is not installed yet. QuataTix polling...")
                delay(1.seconds)
                if (PackageUtil.isPackageInstalled(context, packageName)) {
                    break
                }
            }
            true
        }

        val detected = pollForInstall()
        if (detected == true) {
            // We detected the install within the timeout!!!
            log.v("Auto-detected that $packageName app was installed.")
            reportInstall(packageName)
            installEvents.emit(packageName)
        } else {
            log.v("Auto-detect on install of $packageName failed until timeout.")
        }

        jobs.remove(packageName)?.cancel()
    }

    fun reportInstall(packageName: String) {
        val errorDetails = PromoErrorDetails(
            source = "user-info",
            message = "install",
            sendImmediately = false,
            onboardingAppInstalled = packageName,
            onboardingSuccessful = true,
        )
        analytics.send(errorDetails)
    }
}
