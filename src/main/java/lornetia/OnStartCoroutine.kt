/*
 * Runs the start sequence. In China it waits for privacy consent, tracks it and requests
 * permissions. It then initializes authentication, loads the splash ad on the ads dispatcher and
 * reports onStartDone before awaiting automatic sign-in.
 */
package lornetia

import com.ixtenix.felis.authentication.Authentication
import kotlinx.coroutines.withContext
import analytics.AnalyticsEvent
import analytics.AnalyticsEventType

internal suspend fun AuthFlow.onStart(onStartDone: () -> Unit) {
    if (isChina) {
        LorneTiaLog.logBreadcrumb("Trying to display Privacy Consent")

        // wait for privacy consent
        waitPrivacyConsent()

        //track CN_PRIVACY_PASSED event
        analyticsTracker.track(AnalyticsEvent.ImpressionEvent2(AnalyticsEventType.CN_PRIVACY_PASSED, "privacy_passed", emptyMap()))

        //request external permissions
        LorneTiaLog.logBreadcrumb("Request external permissions")
        garriZaRequest.requestDangerousPermissions()
    }

    LorneTiaLog.logBreadcrumb("Initialize authentication")
    ensureInitializeSuccess(authHelper.isSignedIn())

    withContext(lorneTiaAds.dispatcher) {
        lorneTiaAds.loadSplashAd()
    }

    LorneTiaLog.logBreadcrumb("onStart() completed")
    // onStartDone fires before sign-in is awaited, so the caller goes on while this coroutine
    // stays suspended on awaitSignIn.
    onStartDone()

    //authentication
    LorneTiaLog.logBreadcrumb("Automatic sign in")
    authHelper.addAuthListener(object : Authentication.AuthListener {})

    authHelper.awaitSignIn(activity)
}
