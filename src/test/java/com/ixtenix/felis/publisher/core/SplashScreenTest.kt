package com.ixtenix.felis.publisher.core

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.component.ServiceLocator
import app.factory.Analytics
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import sdk.common.base.core.analytics.event.LogEvent
import java.time.Duration

// The launcher plays the splash animation with its jingle, then hands off to the main activity.
@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    /** The launcher's shape (its manifest theme, the main intent naming MainActivity). */
    class Splash : BaseSplashActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun createMainIntent() = Intent().setClassName(this, "com.ixtenix.felis.MainActivity")
    }

    private val events = mutableListOf<LogEvent>()

    @Before
    fun hub() {
        ServiceLocator.instance = object : ServiceLocator() {
            override val eventTracker = object : Analytics {
                override fun logEvent(event: LogEvent) { events += event }
            }
            override val ioScope = Dispatchers.IO
            override val session get() = TODO()
            override val remoteConfig get() = TODO()
            override val config get() = TODO()
            override val compliance get() = TODO()
            override val connectivityObserver get() = TODO()
            override val pushNotificationProvider get() = TODO()
            override val analyticsEvents get() = TODO()
            override val settings get() = TODO()
            override val environmentInfo get() = TODO()
            override val imageLoader get() = TODO()
            override val backgroundScope get() = TODO()
            override val applicationScope get() = TODO()
            override val mainDispatcher get() = TODO()
            override val defaultDispatcher get() = TODO()
            override val networkDispatcher get() = TODO()
            override val context get() = TODO()
            override val sceneRouter get() = TODO()
        }
    }

    @Test
    fun animationEndStartsTheMainActivity() {
        // The platform's player stand-in takes the jingle as five seconds of audio.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // The animation loads off the main thread, then plays its second on the main looper.
        var next: Intent? = shadowOf(splash).nextStartedActivity
        repeat(200) {
            if (next == null) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                next = shadowOf(splash).nextStartedActivity
            }
        }

        assertEquals("com.ixtenix.felis.MainActivity", next!!.component!!.className)
        assertTrue(splash.isFinishing)
        // The jingle started with the animation.
        assertTrue(splash.mediaPlayer!!.isPlaying)
    }

    @Test
    fun instancesThatMayNotShowTheSplashFinishAtOnceAndReportIt() {
        // Not the task's root: the app runs already. (Finished in onCreate, so the platform calls
        // no onStart/onResume after it.)
        val second = Robolectric.buildActivity(Splash::class.java)
            .also { shadowOf(it.get()).setIsTaskRoot(false) }.create().get()
        // Started as a new document: the app's launcher is started in its place.
        val document = Robolectric.buildActivity(Splash::class.java, Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT))
            .create().get()

        assertTrue(second.isFinishing)
        // The only activity started is the relaunch.
        val relaunch = shadowOf(document).nextStartedActivity
        assertNull(shadowOf(document).nextStartedActivity)
        assertEquals(Intent.CATEGORY_LAUNCHER, relaunch.categories.single())
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, relaunch.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        assertTrue(document.isFinishing)
        assertEquals(listOf("finish" to null, "finish" to "NEW_DOCUMENT"), events.map { it.eventId to it.p1 })
    }
}
