/*
 * Builds the share controller through its providers, with an analytics stub recording into logged
 * and an engine messenger stub recording into sent. It then checks text sharing and a screenshot
 * request that cannot be served. Each test builds its own activity and binding.
 */
package com.ixtenix.felis.share

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.component.ServiceLocator
import app.di5.FileAccessProvider
import app.di5.ShareManagerProvider
import app.factory.Analytics
import app.filemanager.ShareControllerProvider
import app.inject.ActivityRef
import app.messaging.EngineMessenger
import javax.inject.Provider
import navigation.NavigationHub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.common.base.core.analytics.event.LogEvent

/** The engine's share calls, through the file-manager binding the per-activity graph builds. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ShareDialogTest {
    private val logged = mutableListOf<String>()
    private val sent = mutableListOf<String>()

    /**
     * Every call installs a new NavigationHub as the service locator, so analytics events land in
     * this test's list. A single ActivityRef ties file access and the share manager to the same
     * activity.
     */
    private fun bindingFor(activity: FragmentActivity) = run {
        ServiceLocator.instance = NavigationHub(analytics = object : Analytics {
            override fun logEvent(event: LogEvent) { logged += "${event.groupId}/${event.eventId}" }
        })
        val messenger = object : EngineMessenger {
            override fun onBindingReady() = Unit
            override fun onViewReady() = Unit
            // Engine messages are recorded as "method(data)". The screenshot case expects none at
            // all.
            override fun sendMessage(objectName: String, methodName: String, data: String) { sent += "$methodName($data)" }
        }
        val ref = ActivityRef.of(activity)
        ShareControllerProvider(FileAccessProvider(ref), ShareManagerProvider(ref), Provider { messenger }).get()
    }

    @Test
    fun engineSharesTextThroughTheChooser() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        bindingFor(activity).shareText("Invite", "Come and play")

        var intent = shadowOf(activity).nextStartedActivity
        // The send intent may be wrapped in one or more chooser intents. These are unwrapped
        // through EXTRA_INTENT until a non-chooser intent remains.
        while (intent.action == Intent.ACTION_CHOOSER) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        assertEquals("Come and play", intent.getStringExtra(Intent.EXTRA_TEXT))
        // Events are recorded as "group/event". One shown chooser logs exactly one event.
        assertEquals(listOf("sharing/popup-shown"), logged)
    }

    @Test
    fun screenshotWithoutAnEngineSurfaceSharesNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        bindingFor(activity).shareFile("", "screenshot")
        // Posted work is drained, so anything the request queued has run before the three checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(emptyList<String>(), logged + sent)
    }
}
