/*
 * Runs the steps after loading. It reports ad load progress and signs in again a user who is
 * already signed in. It then finishes at once, or, when privacy is required, runs the age and
 * play-time checks, completes initDeferred, enables consentHelper and starts a permission request
 * before calling onFinished.
 */
package lornetia

import app.config.DeferredTask
import app.loadingscreen.PostLoading.PostLoadingProgressFunction
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import garriza.GarriZaRequestImpl
import zenvario.ZenvaRio

internal suspend fun AuthFlow.onFinish(
    onFinished: DeferredTask,
    progressCallback: PostLoadingProgressFunction
) {
    // collect suspends until the progress flow completes, so every later step waits for ad loading
    // to end.
    lorneTiaAds.loadProgress().onEach {
        progressCallback(it.toFloat())
    }.collect()
    if (authHelper.isSignedIn()) {
        manualSignIn()
    }
    if (!isPrivacyRequired) {
        LorneTiaLog.logBreadcrumb("onFinish() completed")
        onFinished()
    } else {
        LorneTiaLog.logBreadcrumb("Passing user birth year to compliance")
        authHelper.getErrorCode(activity.applicationContext)?.let {
            compliance.setBirthYear(it.toInt())
        }
        LorneTiaLog.logBreadcrumb("AAS - verify user")
        zenvaRio.verifyUser(activity)
        LorneTiaLog.logBreadcrumb("AAS - check device local time")
        if (!zenvaRio.checkLocalTime()) {
            zenvaRio.showTimeWarning(activity)
        }
        LorneTiaLog.logBreadcrumb("AAS - check if user is blocked from playing")
        // observe the status until the user is allowed to play
        zenvaRio.blockedStatus()
            ?.takeWhile { it != ZenvaRio.Status.ALLOWED }
            ?.onEach {
                // The flow ends at the first ALLOWED, so collect suspends until play is allowed. A
                // null flow skips the wait, and each BLOCKED status calls onBlocked.
                if (it == ZenvaRio.Status.BLOCKED) {
                    zenvaRio.onBlocked(activity)
                }
            }?.collect()
        if (!zenvaRio.checkLocalTime()) {
            LorneTiaLog.logBreadcrumb("AAS - show playable dialog for minors, and wait for user confirm.")
            zenvaRio.showPlayableDialog(activity)
        }
        // Completing initDeferred releases anything awaiting it, and it happens only once the play
        // checks have passed.
        initDeferred.complete(Unit)
        LorneTiaLog.logBreadcrumb("Enable heartbeat")
        consentHelper.enable()

        val request = garriZaRequest as GarriZaRequestImpl

        // A request already in progress is refused, and requesting is set only after the launch.
        if (request.requesting) throw IllegalStateException("Check failed.")

        // register for lifecycle and result callbacks
        request.activity.lifecycle.addObserver(request)
        request.navigation.addResultListener(request)

        // launch the permission request
        request.requestPermissionLauncher.launch()

        request.requesting = true

        LorneTiaLog.logBreadcrumb("onFinish() completed")
        onFinished()
    }
}
