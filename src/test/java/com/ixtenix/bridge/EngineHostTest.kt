/*
 * Starts EngineActivity under Robolectric, checks that its layout holds the banner container, and
 * checks that sendMessage ends up in UnityPlayer's recorded message list.
 */
package com.ixtenix.bridge

import android.widget.RelativeLayout
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EngineHostTest {
    @Test
    fun engineActivityLaysOutOverThePlayerAndSendsToTheEngine() {
        // The recorded list belongs to UnityPlayer, not to this activity, so it is cleared first
        // and only this test's message is compared.
        UnityPlayer.sentMessages.clear()
        // setup() takes the activity through create, start and resume, so its layout exists before
        // findViewById runs.
        val activity = Robolectric.buildActivity(EngineActivity::class.java).setup().get()

        assertTrue(activity.findViewById<RelativeLayout>(R.id.felis_banner_view) != null)
        activity.sendMessage("NativeInterface", "_OnInternetReachabilityChange", "true")

        assertEquals(
            listOf(UnityPlayer.Message("NativeInterface", "_OnInternetReachabilityChange", "true")),
            UnityPlayer.sentMessages,
        )
    }
}
