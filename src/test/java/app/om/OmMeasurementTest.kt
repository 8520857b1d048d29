/*
 * Opens an OMID video session through initVideoAdSessionCoroutine and drives OmController's event
 * helpers on the controller's own scope. It checks the order of the events the session records,
 * and that the finish clears the controller's session and media events. openSession activates OMID
 * and builds the session from two verifications and a close-button obstruction. Then, on the
 * scope, it stores the ad and media event objects in the controller and starts the session.
 */
package app.om

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import kotlinx.coroutines.launch
import nt.OmSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/** A video ad measured through OmController, on its main-thread scope as the VAST controller runs it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OmMeasurementTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * OM is enabled with a partner name; this one controller holds adSession, adEvents and
     * mediaEvents between calls.
     */
    private val controller = OmController(OmSettings(enabled = true, partnerName = "Partner"))

    /**
     * Launches the block on the controller's scope and idles the main looper, so the block's
     * main-thread work has run when this returns.
     */
    private fun runOnScope(block: suspend OmController.() -> Unit) {
        controller.getScope().launch { controller.block() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openSession(): View {
        val adView = View(context)
        val closeButton = View(context)
        ActivateOmidJob(context)()
        // The second verification has no URL, so only the first yields a script resource, as the
        // assertion below checks.
        val verifications = listOf(
            OmVerificationParameters("vendor", URL("https://verifier.test/omid.js"), "params"),
            OmVerificationParameters("no-url", null, null),
        )
        val session = initVideoAdSessionCoroutine(
            verifications, controller, linkedMapOf(closeButton to FriendlyObstructionPurpose.CLOSE_AD), adView,
        )!!
        assertEquals(listOf("https://verifier.test/omid.js"), session.context.verificationScriptResources.map { it.resourceUrl.toString() })
        assertEquals(FriendlyObstructionPurpose.CLOSE_AD, session.friendlyObstructions[closeButton])
        // These assignments fill the controller's fields that the event calls and the finish read
        // later.
        runOnScope {
            adEvents = initAdEvents(session)
            mediaEvents = initMediaAdEvents(session)
            startAdSession(session)
            adSession = session
        }
        return adView
    }

    @Test
    fun videoPlaybackIsReportedInOrderUntilTheSessionFinishes() {
        val adView = openSession()
        val session = controller.adSession!!
        runOnScope {
            signalAdImpressionEvent(adEvents!!)
            // The 5f argument shows up in the recorded event as loaded:5.0.
            signalAdLoadEvent(adEvents!!, 5f)
            StartMediaAdEventJob(mediaEvents!!, 30f, 1f)()
            firstMediaAdEventCoroutine(mediaEvents!!)
            midMediaAdEventCoroutine(mediaEvents!!)
            ThirdMediaAdEventJob(this, mediaEvents!!)()
            ClickMediaAdEventJob(this, mediaEvents!!)()
            VolumeMediaAdEventJob(this, mediaEvents!!, 0.5f)()
            CompleteMediaAdEventJob(this, mediaEvents!!)()
        }
        assertEquals(adView, session.adView)
        assertEquals(
            listOf("impression", "loaded:5.0", "start", "firstQuartile", "midpoint", "thirdQuartile",
                "adUserInteraction:CLICK", "volumeChange:0.5", "complete"),
            session.events,
        )

        // The media events are kept before the finish clears the controller's field, so that a
        // pause can be sent on them afterwards.
        val mediaEvents = controller.mediaEvents!!
        runOnScope { OmFinishCoroutine(this).run() }
        assertNull(controller.adSession)
        assertNull(controller.mediaEvents)
        // An event after the finish is dropped by the controller, not thrown.
        runOnScope { pauseMediaAdEvent(mediaEvents) }
        // The last event is still complete, so the pause never reached the session.
        assertEquals("complete", session.events.last())
    }
}
