/*
 * Parses small VAST documents with VastParser and builds a VastMediaConfig from the first ad's
 * InLine and its first Linear. It then starts an OM session through OmSessionStartCoroutine to see
 * which verification scripts the session context holds. vast() places the AdVerifications block
 * either directly in the InLine or inside an Extension of type AdVerifications. sessionFor runs
 * the start on a new controller's scope, idles the main looper and returns that controller's
 * session.
 */
package app.om

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.iab.omid.library.outfit7.adsession.AdSession
import kotlinx.coroutines.launch
import nt.OmSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vast.parsing.VastMediaConfig
import vast2.VastParser

/**
 * The rules for the verifications a VAST names: from 4.1 on they stand in the InLine's
 * AdVerifications and one without a script is dropped; before 4.1 they stand in an Extension, and
 * one whose script URL is malformed leaves no script. The session opens either way.
 */
@RunWith(RobolectricTestRunner::class)
class OmVerificationRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * verifications is inserted as raw XML, so the caller writes the Verification elements, and
     * inExtension decides where the block goes.
     */
    private fun vast(version: String, verifications: String, inExtension: Boolean): String {
        val block = "<AdVerifications>$verifications</AdVerifications>"
        return """<VAST version="$version"><Ad><InLine><Creatives><Creative><Linear>
            <VideoClicks><ClickThrough>http://127.0.0.1:9/click</ClickThrough></VideoClicks>
            <MediaFiles><MediaFile type="video/mp4" width="640" height="360">http://127.0.0.1:9/ad.mp4</MediaFile></MediaFiles>
            </Linear></Creative></Creatives>
            ${if (inExtension) "<Extensions><Extension type=\"AdVerifications\">$block</Extension></Extensions>" else block}
            </InLine></Ad></VAST>"""
    }

    private fun sessionFor(xml: String): AdSession {
        // first!! fails the test at once if parsing yields no response.
        val response = VastParser().parseWrapper(xml, 0).first!!
        val inLine = response.ads[0].inLine
        val linear = inLine.creatives[0].linear
        // Everything but the two empty lists comes from the parsed Linear and InLine;
        // response.version is passed so the session start can apply that version's rules.
        val config = VastMediaConfig(emptyList(), emptyList(), linear.icon, linear.mediaFiles[0], linear.clickThrough,
            linear.clickTrackings, linear.trackingEvents, inLine.extensions, response.version)
        ActivateOmidJob(context)()
        val controller = OmController(OmSettings(enabled = true, partnerName = "Partner"))
        // A fresh controller for each call keeps the sessions apart; idle lets the start coroutine
        // finish before adSession is read.
        controller.getScope().launch { OmSessionStartCoroutine(config, controller, View(context), LinkedHashMap()).run() }
        shadowOf(Looper.getMainLooper()).idle()
        return controller.adSession!!
    }

    /**
     * Each script resource becomes [vendorKey, URL, parameters], so a missing vendor or missing
     * parameters shows up as null.
     */
    private fun scripts(session: AdSession) = session.context.verificationScriptResources.map {
        listOf(it.vendorKey, it.resourceUrl.toString(), it.verificationParameters)
    }

    @Test
    fun verificationsAreReadByTheVastVersion() {
        val v41 = sessionFor(vast("4.1", """
            <Verification vendor="a"><JavaScriptResource>http://127.0.0.1:9/a.js</JavaScriptResource><VerificationParameters>p=1</VerificationParameters></Verification>
            <Verification vendor="b"><VerificationParameters>p=2</VerificationParameters></Verification>""", inExtension = false))
        // Vendor b has no JavaScriptResource and is dropped, while a keeps its URL and parameters.
        assertEquals(listOf(listOf("a", "http://127.0.0.1:9/a.js", "p=1")), scripts(v41))
        // The started session records impression and then loaded, whatever verifications it got.
        assertEquals(listOf("impression", "loaded"), v41.events)

        val v40 = sessionFor(vast("4.0", """
            <Verification vendor="c"><JavaScriptResource>not a url</JavaScriptResource><VerificationParameters>p=3</VerificationParameters></Verification>
            <Verification><JavaScriptResource>http://127.0.0.1:9/d.js</JavaScriptResource></Verification>""", inExtension = true))
        // Under 4.0, vendor c's "not a url" leaves it with no script, while the vendorless
        // verification is kept with null vendor and parameters.
        assertEquals(listOf(listOf(null, "http://127.0.0.1:9/d.js", null)), scripts(v40))
        assertEquals(listOf("impression", "loaded"), v40.events)
    }

    /** From 4.1 on, a verification whose script URL is malformed is dropped like one without a script, and the session opens. */
    @Test
    fun aMalformedScriptUrlFrom41OnDropsOnlyItsVerification() {
        val v41 = sessionFor(vast("4.1", """
            <Verification vendor="c"><JavaScriptResource>not a url</JavaScriptResource></Verification>
            <Verification vendor="a"><JavaScriptResource>http://127.0.0.1:9/a.js</JavaScriptResource><VerificationParameters>p=1</VerificationParameters></Verification>""", inExtension = false))
        // Only a remains: the malformed c is dropped without stopping a from loading.
        assertEquals(listOf(listOf("a", "http://127.0.0.1:9/a.js", "p=1")), scripts(v41))
    }
}
