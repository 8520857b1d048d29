package banner.ads

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.offline.OfflineAdNetwork
import backend.LoopbackBackend
import com.google.android.gms.ads.AdView
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.ixtenix.talkingtomtimerush.R
import ads4.AdsViewFactory
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.unity3d.player.UnityPlayer
import java.io.File
import lifecycle.AdUnitEvent
import navigation.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// From the start: the backend's mediation config gives the default banner one adapter, the
// offline network's (the graph's backfill). The engine asks for its banner; the banner unit's
// display (BannerAdController) finds none stored and asks the unit's selection, which loads the
// offline banner, and the banner goes up in the engine's banner container. The app's own screen
// hides it and the back press brings a banner back (the offline banner's display time is 0: the
// config gives it no priority, its refresh in seconds, so each look may show a newer one); the
// engine's hide takes it out.
@RunWith(RobolectricTestRunner::class)
class EngineBannerOnScreenTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    /** Starts the program with the backend's banner config [network] (cached by an earlier run, as the engine reads its cache at init). */
    private fun start(network: String?, adapter: String = """{"aPI":"$network","sI":"o7offline","fI":"OFFLINE",
            "aT":"banner","p":{"id":"offline-banner"}}"""): MainActivity {
        val config = """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[{"apiName":"DEFAULT_BANNER",
            "adSelectors":{"w1":{"adAdapters":[$adapter]}}}]}}"""
        backend.answer("/rest/nC/v1", config)
        File(app.filesDir, "adsConfig.json").writeText(config)
        return app.startMainActivity(backend = backend).also { processInForeground(true) }
    }

    @Test
    fun theEnginesBannerIsTheMediationsBannerOnScreen() {
        val main = start(OfflineAdNetwork(null, null).adNetworkId)
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup
        fun banner() = (0 until slot.childCount).map { slot.getChildAt(it) }.singleOrNull() as? ImageView

        val ads = main.getAdManager()
        ads.setBannerAdVisible(true)
        idleUntil { banner() != null }
        val shown = banner()
        assertNotNull("no banner in the engine's container", shown)
        assertNotNull(shown!!.drawable)

        // The activity's pause (the ads API's activity observer tells the engine, which posts it on
        // the units' bus) takes the banner out; its resume shows one again.
        val activity = main.lifecycle as LifecycleRegistry
        activity.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        idleUntil { banner() == null }
        assertEquals("a banner up while the app is paused", 0, slot.childCount)
        activity.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        idleUntil { banner() != null }
        assertNotNull("no banner back after the app's resume", banner())

        main.navigation.navigateToDestination(Destination.ConfirmationDestination("Quit?", "", positiveButton = "Yes"), 7)
        idleUntil { banner() == null }
        assertEquals(0, slot.childCount)
        main.navigation.canNavigateBack() // the back press
        idleUntil { banner() != null }
        assertNotNull("no banner back after the app's screen", banner())

        ads.setBannerAdVisible(false)
        idleUntil { slot.childCount == 0 }
        assertEquals(0, slot.childCount)
    }

    // With a network SDK's banner: the config's AdMob adapter goes from the network source to
    // NavidAdapterFactory's banner adapter over the AdMob banner factory the installers registered,
    // and the AdMob banner view of the config's unit goes up in the engine's container.
    @Test
    fun theNetworksBannerGoesUpInTheEnginesContainer() {
        val main = start(null, """{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"banner","p":{"placement":"unit-1"}}""")
        main.readyToReceiveMessages()
        main.engineMessenger.onViewReady()
        val host = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!
        val slot = host.getChildAt(0) as ViewGroup

        main.getAdManager().setBannerAdVisible(true)
        idleUntil(60) { slot.childCount > 0 }
        val shown = slot.getChildAt(0) as? AdView
        assertEquals("unit-1", shown?.adUnitId)

        // The engine hears the banner's size: the banner unit's max height and the host's width.
        fun sent(method: String) = UnityPlayer.sentMessages.lastOrNull { it.method == method }?.message
        idleUntil { sent("_SetBannerAdWidth") != null }
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        assertEquals(engine.bannerMaxHeight().toString(), sent("_SetBannerAdHeight"))
        assertEquals(host.width.toString(), sent("_SetBannerAdWidth"))
    }

    // No network fills the banner (no factory builds the config's adapter): nothing goes up, and the
    // display looks again with a growing delay, its retry delay (3 s) times a step that grows by one
    // a failed look: 3 s, then 6 s. Each look tells the unit's store it has nothing on screen, which
    // the store announces on the units' event bus.
    @Test
    fun withNoFillTheDisplayBacksOff() {
        val main = start("no-such-network")
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        val looks = mutableListOf<Long>()
        engine.lifecycleObserver.register { if (it == AdUnitEvent.AD_UNIT_RESULT_STATE_CHANGED) looks += System.currentTimeMillis() }

        main.getAdManager().setBannerAdVisible(true)
        idleUntil(40) { looks.size >= 3 }
        assertTrue("looks: $looks", looks.size >= 3)
        val gaps = looks.zipWithNext { a, b -> b - a }
        assertTrue("gaps: $gaps", gaps[0] >= 2_500L && gaps[1] >= 5_500L && gaps[1] > gaps[0])
        assertEquals(0, slot.childCount)
        main.getAdManager().setBannerAdVisible(false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // From the start: the network's banner (its refresh interval the config's default, 1 s)
    // is moved past its display when its refresh timer fires, the display asks the selection for the
    // next one, which takes its place in the engine's container, and the unit's store (the first
    // commit's banner store) expires the replaced banner and reports it: its "ad-dismissed" event
    // reaches the app's analytics upload.
    @Test
    fun aRefreshedBannerIsReplacedAndItsExpiryReported() {
        val main = start(null, """{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"banner","p":{"placement":"unit-1"}}""")
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup
        fun shown() = (0 until slot.childCount).map(slot::getChildAt).singleOrNull() as? AdView
        main.getAdManager().setBannerAdVisible(true)
        idleUntil(60) { shown() != null }
        val first = shown()
        assertNotNull(first)
        // The banner's callbacks report its show to the display (the format its view was made for),
        // and their show event reaches the analytics upload.
        fun uploaded(eid: String) = backend.requests.any { it.path == "/rest/data/v3/events" && it.body.contains("\"eid\":\"$eid\"") }
        idleUntil(60) { uploaded("ad-clicked") }
        assertTrue("the banner's show was not reported", uploaded("ad-clicked"))
        idleUntil(30) { shown().let { it != null && it !== first } }
        assertTrue("the banner was not refreshed", shown().let { it != null && it !== first })
        fun dismissed() = backend.requests.filter { it.path == "/rest/data/v3/events" && it.code == 200 }
            .firstOrNull { it.body.contains("\"eid\":\"ad-dismissed\"") }?.body
        idleUntil(60) { dismissed() != null }
        val upload = dismissed()
        assertNotNull("no expiry reported", upload)
        assertTrue(upload, upload!!.contains("{\"gid\":\"navidad\",\"eid\":\"ad-dismissed\""))
        main.getAdManager().setBannerAdVisible(false)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
