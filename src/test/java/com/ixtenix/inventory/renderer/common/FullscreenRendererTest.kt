package com.ixtenix.inventory.renderer.common

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.fullscreen2.CallbackSender
import com.ixtenix.inventory.renderer2.common.RendererSettings
import com.ixtenix.talkingtomtimerush.R
import kotlin.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A renderer opens the full-screen activity for its ad tag; the activity shows the ad under
// its controls and reports the close to the renderer's callback. A tag that is gone is an error.
@RunWith(RobolectricTestRunner::class)
class FullscreenRendererTest {
    @Test
    fun theActivityShowsTheTaggedAdAndReportsItsClose() {
        val parent = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<Pair<Int, Bundle?>>()
        val ad = View(parent)
        FullscreenRendererActivity.start(
            parent,
            AdTag.Native(ad, RendererSettings(showCloseButtonAfter = Duration.ZERO)),
            CallbackSender { code, data -> events.add(code to data) },
        )
        val intent = shadowOf(parent).nextStartedActivity
        val controller = Robolectric.buildActivity(FullscreenRendererActivity::class.java, intent).setup()
        val renderer = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(renderer.findViewById<RelativeLayout>(R.id.view_layout), ad.parent)

        // The close button is up at once (no delay in the settings); a tap closes the ad.
        assertEquals(View.VISIBLE, renderer.findViewById<View>(R.id.navidad_close_button)!!.visibility)
        renderer.findViewById<View>(R.id.navidad_close_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(renderer.isFinishing)
        assertEquals(listOf(6), events.map { it.first })

        // The same tag id again: the tag was taken, so the activity reports the error and closes.
        val again = Robolectric.buildActivity(FullscreenRendererActivity::class.java, intent).create().get()
        assertTrue(again.isFinishing)
    }
}
