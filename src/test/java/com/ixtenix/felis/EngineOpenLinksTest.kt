package com.ixtenix.felis

import org.junit.ClassRule
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.unity3d.player.UnityPlayer

// The engine opens links, other apps and the app's settings through MainActivity.
@RunWith(RobolectricTestRunner::class)
class EngineOpenLinksTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun engineOpensAStoreLinkAnotherAppAndTheSettings() {
        val main = app.startMainActivity()
        val activity = shadowOf(main)
        while (activity.nextStartedActivity != null) Unit

        // The engine can take messages.
        main.readyToReceiveMessages()

        // A store link: viewed, and the app it names is watched until it is installed, which the
        // engine hears.
        main.openUrl("market://details?id=com.other.game")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val view = activity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.other.game", view.action to view.dataString)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.game")))
        val installed = UnityPlayer.Message("NativeInterface", "_OnAppInstalled", "com.other.game")
        idleUntil { installed in UnityPlayer.sentMessages }
        assertTrue(installed in UnityPlayer.sentMessages)

        // An installed app with a launcher is started; a missing one gives false.
        val launcher = ComponentName("com.other.game", "com.other.game.Start")
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
        )
        assertTrue(main.isAppInstalled("com.other.game"))
        assertTrue(main.openApp("com.other.game"))
        assertEquals(launcher, activity.nextStartedActivity.component)
        assertFalse(main.isAppInstalled("com.missing.game"))
        assertFalse(main.openApp("com.missing.game"))

        // The app's details page in the system settings.
        main.showSettingsActivity()
        val settings = activity.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${app.packageName}", settings.action to settings.dataString)

        // The store offers no review flow here: nothing opens.
        main.launchInAppReview()
        assertNull(activity.nextStartedActivity)
    }
}
