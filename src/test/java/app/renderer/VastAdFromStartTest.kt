package app.renderer

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import backend.LoopbackBackend
import com.ixtenix.felis.processInForeground
import com.ixtenix.inventory.renderer.common.AdTag
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import ads.bridge.VideoEvent
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.talkingtomtimerush.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * From the start: the engine's interstitial, filled by the house RTB factory
 * from the loopback auction with a VIDEO bid (its adapter's request asks for video), loads the
 * VAST renderer; the engine's show plays the ad in the full-screen renderer activity; as the
 * player reports its progress the VAST's impression, quartile and complete trackers are
 * requested, a tap on the video opens the click-through in the browser
 * and requests the click tracker, and the close after completion ends it and reaches the engine.
 */
@RunWith(RobolectricTestRunner::class)
class VastAdFromStartTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    @After
    fun stop() {
        processInForeground(false)
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun theEnginesVideoAdPlaysFullScreenTracksItsProgressAndClickAndCloses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val backend = LoopbackBackend()
        try {
            // The adapter's request asks for a video ad ("iTs"): the auction answers with a VAST bid.
            val (_, renderer) = app.engineShowsHouseRtbInterstitial(backend, "VIDEO")
            val imp = JSONObject(backend.requests.single { it.path == "/rtb" }.body).getJSONArray("imp").getJSONObject(0)
            val vast = (renderer.viewModel.renderer as AdTag.Vast).ad
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(vast.rendererView, renderer.findViewById<android.widget.RelativeLayout>(R.id.view_layout)!!.getChildAt(0))

            // The player's reports as it plays the ad through, with a tap on the video on the way.
            for (event in listOf(VideoEvent.VIDEO_SHOWN, VideoEvent.VIDEO_STARTED, VideoEvent.VIDEO_FIRST_QUARTILE,
                VideoEvent.VIDEO_MIDPOINT, VideoEvent.VIDEO_THIRD_QUARTILE, VideoEvent.VIDEO_CLICKED, VideoEvent.VIDEO_COMPLETED)) {
                vast.onVideoEvent(event)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val landing = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, landing.action)
            assertEquals(Uri.parse("http://127.0.0.1:${backend.port}/landing?tagid=${imp.getString("tagid")}"), landing.data)
            val expected = setOf("impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "click", "complete")
            fun tracked() = backend.requests.map { it.path }.filter { it.startsWith("/vast/") }.map { it.removePrefix("/vast/") }.toSet()
            idleUntil { tracked().containsAll(expected) }
            assertEquals(expected, tracked())

            // Played through, the ad may close: the close button ends it, and the engine hears it.
            val close = renderer.findViewById<View>(R.id.navidad_close_button)!!
            idleUntil { close.visibility == View.VISIBLE }
            close.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(renderer.isFinishing)
            idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnInterstitialAdClosed" } }
            assertTrue(UnityPlayer.sentMessages.any { it.method == "_OnInterstitialAdClosed" })
        } finally {
            backend.stop()
        }
    }

    // The skip dialog: closed before the video ends, the ad asks first (the config's sVDE, on by
    // default); skip closes it and the engine hears it.
    @Test
    fun closingTheVideoAdBeforeItsEndAsksFirst() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val backend = LoopbackBackend()
        try {
            val (_, renderer) = app.engineShowsHouseRtbInterstitial(backend, "VIDEO")
            val close = renderer.findViewById<View>(R.id.navidad_close_button)!!
            idleUntil { close.visibility == View.VISIBLE }
            close.performClick()
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            assertTrue(dialog.isShowing && !renderer.isFinishing)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnInterstitialAdClosed" } }
            assertTrue(renderer.isFinishing)
            assertEquals(1, UnityPlayer.sentMessages.count { it.method == "_OnInterstitialAdClosed" })
        } finally {
            backend.stop()
        }
    }

    // A bid whose markup is no VAST the parser can read fails the load (code 9 to the ad unit).
    @Test
    fun aVideoBidWhoseVastCantBeReadFailsTheLoad() {
        val activity = ApplicationProvider.getApplicationContext<Application>().startMainActivity()
        val loads = mutableListOf<String>()
        val controller = loadInterstitialBid(activity, "this is no VAST", BidType.VAST, loads)
        idleUntil { loads.isNotEmpty() }
        assertEquals(listOf("failed 9"), loads)
        controller.release()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
