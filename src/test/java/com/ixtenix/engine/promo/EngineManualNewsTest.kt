package com.ixtenix.engine.promo

import ads4.AdsApi
import modules.BannerModule
import modules.AdsModule
import app.di.session.ZenmeVia
import app.activity.TalbeVio
import ads4.AdsViewFactory
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.component.ServiceLocator
import app.factories.SelsaNixManagerFactory
import app.inject.ActivityRef
import app.messaging.EngineMessenger
import app.query.di.component
import app.remoteconfig.ConfigImpl
import app.talbevio.TalbeVioContext
import backend.LoopbackBackend
import cache.CachePool
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.core.config.RemoteConfigRepository
import configmodel.ConfigState
import configmodel.RefreshReason
import configmodel.RemoteConfigData
import java.io.ByteArrayOutputStream
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import modules.CoreModule
import navigation.NavigationHub
import navigation.NavigationHub.Companion.unused
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import promo.image.PromoImageHandler
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.unity3d.player.UnityPlayer
import java.time.Duration
import org.junit.ClassRule

// The engine opens the manual news through the news manager the activity graph's factory
// builds. initNews/refreshNews fetch the news from the app backend; the news button goes to the
// engine as UpdateTalbeVioButton/SetTalbeVioReady; openTalbeVio pauses the engine and opens the
// news dialog; back closes it, resumes the engine and sends SetNewsClosed.
@RunWith(RobolectricTestRunner::class)
class EngineManualNewsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()
    private val base = "http://127.0.0.1:${backend.port}"
    private val sent = mutableListOf<Pair<String, String>>()
    private val engine = object : EngineMessenger {
        override fun onBindingReady() = Unit
        override fun onViewReady() = Unit
        override fun sendMessage(objectName: String, methodName: String, data: String) { sent += methodName to data }
    }
    private val engineState = mutableListOf<String>()
    private val binding = object : EngineBinding {
        override fun sendMessage(target: String, method: String, message: String) = Unit
        override fun showSettingsActivity() = Unit
        override fun quitWithCustomAd() = false
        override fun pause() { engineState += "pause" }
        override fun resume() { engineState += "resume" }
    }
    private val config = ConfigImpl(object : RemoteConfigRepository {
        override suspend fun getRemoteConfig() = RemoteConfigData()
        override suspend fun getRawConfig() = "{}"
        override fun refresh(reason: RefreshReason?) = Unit
        override fun getConfigState(): LiveData<ConfigState> = MutableLiveData()
        override fun initialize() = Unit
    }, CoroutineScope(Dispatchers.Main))

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    /** A real PNG in the image cache, as an earlier run downloaded it. */
    private fun cachedImage(url: String) {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dir = File(app.filesDir, "promocreatives").path
        PromoImageHandler(CachePool(), dir, url).fileStore.writeFile(png.toByteArray())
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    /** The news manager the activity graph's factory builds, over the backend's manual news [placements]. */
    private fun newsManager(placements: String = "", host: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java)): SelsaNixManager {
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        component = graph
        ServiceLocator.instance = NavigationHub(config = config)
        graph.getSharedPreferences().edit().putString("ServiceDiscovery.appBaseUrl", base).commit()
        backend.answer("/news/manual", "{\"id\":\"m1\",$placements\"creatives\":[{\"id\":\"a\",\"imgUrl\":\"$base/img/a.png\",\"btIU\":\"$base/img/btn.png\",\"gBIU\":\"$base/imp/a\"}]}")
        cachedImage("$base/img/a.png")
        cachedImage("$base/img/btn.png")
        val activity = host.setup().get()
        return SelsaNixManagerFactory(ActivityRef(activity), Provider { engine }, ActivityRef(binding), Provider { unused<AdsApi>() }).get() as SelsaNixManager
    }

    // From the start: the engine's news binding on MainActivity asks the running mediation
    // engine for its DSP news first (the ads API's news units are ready once the engine is): the
    // manual news load runs the engine's selection for its unit, which with no inventory config
    // ends in "ad-selection-start-failed" (uploaded as a "navidad" event), the engine is sent
    // SetTalbeVioReady false, and the app's own news is not started (it is only the fallback where
    // the engine is not running; engineOpensTheManualNewsAndBackClosesIt runs it).
    @Test
    fun engineInitsTheNewsThroughMainActivityOnTheMediationEngine() {
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        main.readyToReceiveMessages()

        main.getSelsaNixManager().initNews()
        fun selection() = backend.requests.filter { it.path == "/rest/data/v3/events" }
            .firstOrNull { it.body.contains("\"eid\":\"ad-selection-start-failed\",\"rts\"") && it.body.contains("DEFAULT_MANUAL_NEWS") }
        com.ixtenix.felis.idleUntil { selection() != null }
        assertTrue(selection()!!.body.contains("\"p5\":\"DEFAULT_MANUAL_NEWS\",\"data\":\"no-configuration\""))
        assertTrue(backend.requests.none { it.path == "/news/manual" })
        // The failed load tells the engine the news button is not ready (it may be told so again when
        // later config comes: the mediation engine now fetches its own config at its start).
        fun ready() = UnityPlayer.sentMessages.filter { it.gameObject == "SelsaNixPlugin" && it.method == "SetTalbeVioReady" }
        com.ixtenix.felis.idleUntil { ready().isNotEmpty() }
        assertEquals(setOf("false"), ready().map { it.message }.toSet())
    }

    /** A news placement of an ads API without DSP news: never ready. */
    private open class NoDspNews {
        fun load(arg: Context) = Unit
        fun load(onLoad: () -> Unit, onFail: () -> Unit) = onFail()
        fun show(onShown: (String) -> Unit, onReward: (String, Boolean) -> Unit, onError: (String) -> Unit) = false
        suspend fun awaitReady() = false
        fun release() = Unit
    }
    private class NoAutoNews : NoDspNews(), ZenmeVia
    private class NoManualNews : NoDspNews(), TalbeVio { override fun getAdIconPath(): String? = null }

    // From the start: where the activity's ads have no DSP news (the ads API's news placements
    // are not ready), the engine's initNews on MainActivity's news binding starts the app's own news:
    // they come from the app's backend, the engine gets the news button and SetTalbeVioReady true;
    // the engine's openTalbeVio opens the news overlay with the backend's creative a second later,
    // and back closes it and tells the engine.
    @Test
    fun engineOpensTheAppsOwnNewsThroughMainActivityWhereTheAdsHaveNoDspNews() {
        backend.answer("/news/manual", "{\"id\":\"m1\",\"creatives\":[{\"id\":\"a\",\"imgUrl\":\"$base/img/a.png\",\"btIU\":\"$base/img/btn.png\",\"gBIU\":\"$base/imp/a\"}]}")
        val main = app.startMainActivity(backend = backend) { activity ->
            AdsViewFactory.registry.getOrCreate(activity) {
                val ads = object : AdsApi by BannerModule(ServiceLocator.instance, activity, activity.lifecycle).config() {
                    override val zenmeVia: ZenmeVia = NoAutoNews()
                    override val talbeVio: TalbeVio = NoManualNews()
                }
                object : AdsModule() {
                    override fun inventory() = null
                    override fun config() = ads
                }
            }
        }
        cachedImage("$base/img/a.png")
        cachedImage("$base/img/btn.png")
        processInForeground(true)
        main.readyToReceiveMessages()
        fun selsaNix() = UnityPlayer.sentMessages.filter { it.gameObject == "SelsaNixPlugin" }.map { it.method to it.message }

        val binding = main.getSelsaNixManager()
        binding.initNews()
        binding.refreshNews()
        com.ixtenix.felis.idleUntil { "SetTalbeVioReady" to "true" in selsaNix() }
        assertTrue("${selsaNix()} ${backend.requests.map { it.path }}", backend.requests.any { it.path == "/news/manual" })
        // The button is updated before the news is ready (the ads may tell "not ready" at any time).
        assertEquals("UpdateTalbeVioButton", selsaNix().first { it != ("SetTalbeVioReady" to "false") }.first)

        binding.openTalbeVio()
        com.ixtenix.felis.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        binding.onBackPressed()
        com.ixtenix.felis.idleUntil { "SetNewsClosed" to "true" in selsaNix() }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("SetNewsClosed" to "true", selsaNix().last())
    }

    // The activity's end ends the news manager's following of the config's country code (the
    // recreated activity's manager follows it anew), so no destroyed activity is kept.
    @Test
    fun theDestroyedActivitysNewsManagerStopsFollowingTheConfig() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java)
        val manager = newsManager(host = activity)
        assertTrue(manager.countryCode.hasObservers())
        activity.pause().stop().destroy()
        assertFalse(manager.countryCode.hasObservers())
    }

    @Test
    fun engineOpensTheManualNewsAndBackClosesIt() {
        val manager = newsManager()
        manager.initNews()
        manager.refreshNews()
        idleUntil { sent.isNotEmpty() }

        // The news button: its cached image, ready; its impression is sent.
        val button = File(app.filesDir, "promocreatives").listFiles()!!.map { it.path }
        val img = org.json.JSONObject(sent[0].second).getString("img")
        assertTrue(img in button)
        assertEquals("SetTalbeVioReady" to "true", sent[1])
        idleUntil { backend.requests.any { it.path == "/imp/a" } }
        assertTrue(backend.requests.any { it.path == "/imp/a" })

        manager.openTalbeVio()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("pause"), engineState)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val news = manager.newsController
        assertEquals(1, (news.manualManager.currentAd as TalbeVioContext).openCount)
        assertTrue(news.manualPanel.visible)

        manager.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(news.manualPanel.visible)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("pause", "resume"), engineState)
        assertEquals("SetNewsClosed" to "true", sent.last())
    }

    @Test
    fun newsForOtherPlacementsHideTheButtonAndMissingNewsCloseAtOnce() {
        val manager = newsManager("\"pP\":[\"pause\"],")
        manager.initNews()
        manager.refreshNews()
        idleUntil { sent.isNotEmpty() }

        // Manual news only for the pause screen: the news button is off.
        assertEquals(listOf("UpdateTalbeVioButton" to "{\"img\":\"\"}", "SetTalbeVioReady" to "false"), sent)
        assertTrue(manager.newsController.manualManager.available)
        // The pause screen opens it.
        manager.openTalbeVioOnPlacement("pause")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.newsController.manualPanel.visible)
        assertEquals("pause", manager.newsController.manualController.openSource)
        manager.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        // The backend has no auto (grid) news: opening it closes at once, dialog and all, and
        // resumes the engine.
        sent.clear()
        engineState.clear()
        manager.openZenmeVia()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("pause", "resume"), engineState)
        assertEquals(listOf("SetNewsClosed" to "false"), sent)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
