/*
 * Robolectric test of SceneTimeSummary, which reads foreground state from the ApplicationState
 * that ActivityLifecycleTracker updates and stores per-scene durations in the session
 * SharedPreferences file. Time passes only by idling the main looper's clock, and durations come
 * back in milliseconds.
 */
package com.ixtenix.felis.core.session

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.session.Session.Scene
import java.time.Duration
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SceneTimeTest {
    /**
     * Advances the looper clock and runs whatever falls due, which is how the summary sees time
     * pass.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun scenesAreTimedOnlyWhileTheAppIsInFront() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val state = ApplicationState()
        // As the start registers it, before the first activity.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker(state))
        val prefs = app.getSharedPreferences("session", Context.MODE_PRIVATE)
        val summary = SceneTimeSummary(Provider { prefs }, state)

        // setup() runs the activity through create and resume, so the app is in front before
        // timing starts.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        summary.enterThirdParty() // the session is tracked
        summary.setScene(Scene.Gameplay)
        summary.resumeFirstPartyTimer()
        pass(5)
        assertEquals(5_000, summary.getDuration(Scene.Gameplay))

        // In the background nothing counts.
        activity.pause().stop()
        pass(10)
        activity.start().resume()
        pass(1)
        assertEquals(6_000, summary.getDuration(Scene.Gameplay))

        // A third-party scene (an interstitial) counts once the session pauses for it; the
        // game's scene comes back after it.
        summary.setScene(Scene.Interstitial)
        // This second counts for neither scene: Interstitial ends at 2 000 ms and Gameplay stays
        // at 6 000 ms.
        pass(1)
        summary.exitThirdParty()
        summary.resumeThirdPartyTimer()
        pass(2)
        assertEquals(2_000, summary.getDuration(Scene.Interstitial))
        // Bringing Gameplay back adds no time to it.
        summary.resumeDeferredScene()
        assertEquals(Scene.Gameplay, summary.currentScene)
        assertEquals(6_000, summary.getDuration(Scene.Gameplay))
    }
}
