package com.ixtenix.engine.ixbenia

import ads4.AdsApi
import ads4.AdsViewFactory
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import adstandin.openPlainAd
import android.widget.FrameLayout
import android.widget.TextView
import backend.LoopbackBackend
import quatatix.IxbeNiaUtils
import com.ixtenix.felis.processInForeground
import com.ixtenix.inventory.navidad.O7AdsNavidad
import app.callbacks3.IxbeNiaBindingProvider
import app.component.ServiceLocator
import app.di2.IxbeNiaGridAds
import app.di5.ActivityProvider
import app.inject.ActivityRef
import app.ixbenia.holder.GameItemHolder
import app.ixbenia.holder.IxbeNiaClickListener
import app.mobvista.MobvistaNativeAdapter
import app.mobvista.MobvistaProxy
import app.messaging.EngineMessenger
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.ixbenia.IxbeNiaManager
import com.ixtenix.felis.ixbenia.data.GWBaseData
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import javax.inject.Provider
import modules.AdsModule
import modules.BannerModule
import navigation.NavigationHub
import navigation.NavigationHub.Companion.unused
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The engine drives the game wall through the binding MainActivity returns; answers go back
// to the engine as IxbeNiaPlugin messages.
@RunWith(RobolectricTestRunner::class)
class GameWallBindingTest {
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

    // The ad network has two icon ads.
    private val grid = object : IxbeNiaGridAds {
        override val ixbeNiaIconData = listOf(AdIconData("a1", "http://icons/1.png", "One"), AdIconData("a2", "http://icons/2.png", "Two"))
        override fun load(arg: Context) = Unit
        override fun load(onLoad: () -> Unit, onFail: () -> Unit) = onLoad()
        override fun show(onShown: (String) -> Unit, onReward: (String, Boolean) -> Unit, onError: (String) -> Unit) = true
        override suspend fun awaitReady() = true
        override fun release() = Unit
    }

    private fun sent(method: String) = UnityPlayer.sentMessages.filter { it.method == method }.map { it.message }

    @Test
    fun engineStartsShowsTheWallAndGetsIconAdsAndRewards() {
        val main = app.startMainActivity { activity ->
            // The activity's ad module, as the mediation gives it with these ads loaded.
            AdsViewFactory.registry.getOrCreate(activity) {
                val ads = object : AdsApi by BannerModule(ServiceLocator.instance, activity, activity.lifecycle).config() {
                    override val ixbeNiaGrid = grid
                }
                object : AdsModule() {
                    override fun inventory() = null
                    override fun config() = ads
                }
            }
        }
        main.readyToReceiveMessages()
        idleUntil { UnityPlayer.sentMessages.isNotEmpty() }
        UnityPlayer.sentMessages.clear()

        val binding = main.getIxbeNiaPlugin()
        // The engine's mini-game list: the wall has content.
        binding.StartPublisher("[{\"id\":\"tom_run\",\"name\":\"Tom Run\"}]")
        // (Each config the wall gets says "false" again until then.)
        idleUntil { "true" in sent("IxbeNiaAvailable") }
        assertEquals(listOf("false", "true"), sent("IxbeNiaAvailable").distinct())

        // The wall opens on the game's screen.
        binding.ShowIxbeNia()
        val wall = IxbeNiaManager.manager!!
        idleUntil { wall.layout != null }
        assertNotNull(wall.layout)
        // The wall is the navigation's screen: its fragment shows the wall's container.
        idleUntil { main.navigation.currentDestinationId == R.id.felis_navigation_game_wall }
        assertEquals(R.id.felis_navigation_game_wall, main.navigation.currentDestinationId)
        assertNotNull(wall.rootContainer!!.parent)

        binding.LoadIxbeNiaIconAds()
        idleUntil { sent("OnIxbeNiaIconAdsLoaded").isNotEmpty() }
        assertEquals(
            listOf("[{\"adId\":\"a1\",\"iconUrl\":\"http://icons/1.png\",\"name\":\"One\"},{\"adId\":\"a2\",\"iconUrl\":\"http://icons/2.png\",\"name\":\"Two\"}]"),
            sent("OnIxbeNiaIconAdsLoaded"),
        )

        binding.HideIxbeNia()
        idleUntil { sent("OnIxbeNiaClose").isNotEmpty() }
        assertEquals(listOf(""), sent("OnIxbeNiaClose"))
        assertNull(wall.layout)
        idleUntil { main.navigation.currentDestinationId == R.id.felis_navigation_start_destination }
        assertEquals(R.id.felis_navigation_start_destination, main.navigation.currentDestinationId)
    }

    // From the start: the backend's config gives the engine's native unit a Vungle native
    // adapter (built over the provider the installers registered) and the wall's layout a native-ad
    // row. The engine's mini games start the wall, which loads the native ad; the opened wall shows
    // it in that row, and when the user has played it to its end the engine hears OnRewardClaim
    // with the row's params.
    @Test
    fun theWallsNativeAdShowsInItsRowAndItsEndIsARewardClaim() {
        val main = openWallWithNativeAd("""{"aPI":"Vungle","sI":"Vungle","fI":"DEFAULT","aT":"ixbenia","aLTS":5,"p":{"appId":"app-1","placement":"native-1"}}""")
        val wall = IxbeNiaManager.manager!!
        idleUntil { adPanel(wall) != null }
        assertEquals(0, wall.adapter!!.getItemViewType(0))
        assertTrue(sent("OnRewardClaim").isEmpty())

        // The user plays the ad from its panel and leaves it at its end.
        adPanel(wall)!!.performClick()
        app.openPlainAd().pause().stop().destroy()
        idleUntil { sent("OnRewardClaim").isNotEmpty() }
        assertEquals(listOf("{\"NativeAdsIsPortrait\":${IxbeNiaUtils.isPortrait(main)}}"), sent("OnRewardClaim"))
        // The ad backed one reward.
        assertFalse(wall.callback!!.isAdAvailable())
    }

    // The Vungle native ad bound into the wall's row is visible there, its title shown.
    @Test
    fun theWallsVungleNativeAdIsVisibleInItsRow() {
        openWallWithNativeAd("""{"aPI":"Vungle","sI":"Vungle","fI":"DEFAULT","aT":"ixbenia","aLTS":5,"p":{"appId":"app-1","placement":"native-1"}}""")
        idleUntil { nativeRow()?.titleView?.text?.toString() == "Vungle ad" }
        assertTrue(nativeRow()!!.titleView.isShown)
    }

    /**
     * Starts with the backend's native unit of [adapters] and the wall's layout a native-ad row; the
     * engine's mini games start the wall, which loads the native ad ([loaded] runs then), and the wall opens.
     */
    private fun openWallWithNativeAd(adapters: String, loaded: () -> Unit = {}): MainActivity {
        backend.answer("/rest/nC/v1", """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[
            {"apiName":"DEFAULT_NATIVE","adSelectors":{"w1":{"adAdapters":[$adapters]}}}]}}""")
        val main = app.startMainActivity(backend = backend, config = """{"revision":1,"ad":{"provider":"house"},"promo":{"ixbeNia":{"layoutSettings":[{"unitType":"VIDEO","priorityPlans":["NATIVE_AD"]}]}}}""")
        processInForeground(true)
        main.readyToReceiveMessages()
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        idleUntil(60) { engine.persistenceService.getCachedConfig()?.navidadConfig?.serializedConfigAdUnits?.size == 1 }
        val binding = main.getIxbeNiaPlugin()
        binding.StartPublisher("[{\"id\":\"tom_run\",\"name\":\"Tom Run\"}]")
        val wall = IxbeNiaManager.manager!!
        idleUntil(60) { wall.callback!!.isAdAvailable() }
        assertTrue(wall.callback!!.isAdAvailable())
        loaded()
        binding.ShowIxbeNia()
        return main
    }

    /** The wall's native row (its first), once laid out. */
    private fun nativeRow() = IxbeNiaManager.manager!!.recyclerView?.findViewHolderForAdapterPosition(0) as? GameItemHolder

    // From the start: an Ad Manager (AdX) native unit's adapter, of the ads.adapter family,
    // binds its ad's title and call to action into the wall's native row.
    @Test
    fun anAdManagerNativeAdShowsInTheWallsRow() {
        openWallWithNativeAd("""{"aPI":"Adx","sI":"Adx","fI":"DEFAULT","aT":"ixbenia","aLTS":5,"p":{"placement":"/1234/ceo-n-1"}}""")
        idleUntil { nativeRow()?.titleView?.text?.toString() == "AdMob ad" }
        assertEquals("AdMob ad", nativeRow()!!.titleView.text.toString())
        assertEquals("Open", nativeRow()!!.offerButton.text.toString())
    }

    // From the start: the unit's first Mintegral adapter has no unit id and gets no fill, so the
    // unit holds the next one's ad; its campaign's name shows in the wall's row.
    @Test
    fun aMintegralNativeCampaignShowsInTheWallsRowAndNoUnitIdGetsNoFill() {
        MobvistaProxy.initialized = false
        openWallWithNativeAd("""{"aPI":"Mobvista","sI":"Mobvista","fI":"DEFAULT","aT":"ixbenia","aLTS":5,"p":{"appId":"mb-app","sign":"mb-key","placement":"mb-placement"}},
            {"aPI":"Mobvista","sI":"Mobvista","fI":"DEFAULT","aT":"ixbenia","aLTS":5,"p":{"appId":"mb-app","sign":"mb-key","placement":"mb-placement","unitId":"mb-unit"}}""") {
            val held = (AdsHost.AdsHostHolder.instance as NavidadComponent).nativeDisplayProvider.get().adDisplayRegistry.next()!!.adapter
            assertEquals("mb-unit", (held as MobvistaNativeAdapter).placementData.unitId)
        }
        idleUntil { nativeRow()?.titleView?.text?.toString() == "Mintegral ad" }
        assertEquals("Mintegral ad", nativeRow()!!.titleView.text.toString())
    }

    /** The network ad's media panel in the wall's native row (in the container the network adds). */
    private fun adPanel(wall: IxbeNiaManager): View? {
        val pending = ArrayDeque<View>(listOf(wall.recyclerView ?: return null))
        while (pending.isNotEmpty()) {
            val view = pending.removeFirst()
            if (view is TextView && view.text == "Vungle ad" && view.parent is FrameLayout) return view
            if (view is ViewGroup) (0 until view.childCount).forEach { pending.add(view.getChildAt(it)) }
        }
        return null
    }

    // From the start: the game-wall section of the config tells the wall the engine opens its
    // offers and connected apps, which stand as tiles in its grid beside the engine's mini games.
    @Test
    fun theConfigsOffersAndConnectedAppsAreTilesOfTheWall() {
        val main = app.startMainActivity(config = """{"revision":1,"ad":{"provider":"house"},"promo":{"ixbeNia":{
            "offers":[{"id":"o1","packageName":"com.example.two","offerTitle":"Two"}],
            "connectedApps":[{"id":"com.example.three","name":"Three"}],
            "layoutSettings":[{"unitType":"ICONS","priorityPlans":["CP","MINI_GAME","APP"]}]}}}""")
        val wall = openWall(main)
        idleUntil { wall.layout != null }
        assertEquals(
            setOf("com.example.two" to GWBaseData.ItemType.CP, "tom_run" to GWBaseData.ItemType.MINI_GAME, "com.example.three" to GWBaseData.ItemType.APP),
            // The row's unfilled units have no item type.
            wall.adapter!!.rows.flatten().mapNotNull { item -> item.type?.let { item.appId to it } }.toSet(),
        )

        // A person taps the mini game's tile: the engine opens that game and the wall closes.
        idleUntil { tile(wall, "tom_run") != null }
        UnityPlayer.sentMessages.clear()
        tile(wall, "tom_run")!!.performClick()
        idleUntil { sent("OnIxbeNiaClose").isNotEmpty() }
        assertEquals(listOf("tom_run"), sent("OpenMinigame"))
        assertNull(wall.layout)
    }

    // From the start: a tap on an offer's tile opens the offer's download link from the
    // config and pings its tracking link.
    @Test
    fun anOffersTileOpensItsDownloadAndPingsItsTracking() {
        val main = app.startMainActivity(backend = backend, config = """{"revision":1,"ad":{"provider":"house"},"promo":{"ixbeNia":{
            "offers":[{"id":"o1","packageName":"com.example.puzzle","offerTitle":"Puzzle",
                "downloadAlternativeUrl":"market://details?id=com.example.puzzle",
                "trackingAlternativeUrl":"http://127.0.0.1:${backend.port}/click/puzzle"}],
            "layoutSettings":[{"unitType":"ICONS","priorityPlans":["CP","MINI_GAME"]}]}}}""")
        val wall = openWall(main)
        idleUntil { tile(wall, "com.example.puzzle") != null }

        tile(wall, "com.example.puzzle")!!.performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity()?.data?.scheme == "market" }
        assertEquals("market://details?id=com.example.puzzle", shadowOf(app).nextStartedActivity.dataString)
        idleUntil { backend.requests.any { it.path == "/click/puzzle" } }
        assertEquals(listOf("GET"), backend.requests.filter { it.path == "/click/puzzle" }.map { it.method })
    }

    // From the start: the engine's list makes one entry the wall's video-gallery tile; a tap
    // on it opens the gallery the config names.
    @Test
    fun theWallsGalleryTileOpensTheConfigsGallery() {
        val main = app.startMainActivity(config = """{"revision":1,"ad":{"provider":"house"},
            "videoGallery":{"galleryId":"o7internal://videogallery/jw/showcase"},
            "promo":{"ixbeNia":{"layoutSettings":[{"unitType":"ICONS","priorityPlans":["MINI_GAME"]}]}}}""")
        val wall = openWall(main, """[{"id":"videos","name":"Videos","videoGallery":true}]""")
        idleUntil { tile(wall, "videos") != null }
        tile(wall, "videos")!!.performClick()
        idleUntil { main.navigation.currentDestinationId == R.id.nav_jw_videogallery_showcase }
        assertEquals(R.id.nav_jw_videogallery_showcase, main.navigation.currentDestinationId)
    }

    /** The engine, ready for messages, starts the wall with its mini games [games] and opens it once it is available. */
    private fun openWall(main: MainActivity, games: String = "[{\"id\":\"tom_run\",\"name\":\"Tom Run\"}]"): IxbeNiaManager {
        main.readyToReceiveMessages()
        val binding = main.getIxbeNiaPlugin()
        binding.StartPublisher(games)
        idleUntil { sent("IxbeNiaAvailable").contains("true") }
        binding.ShowIxbeNia()
        return IxbeNiaManager.manager!!
    }

    /** The wall's tile view of [appId]: the one its grid gave a click listener for that item. */
    private fun tile(wall: IxbeNiaManager, appId: String): View? {
        val pending = ArrayDeque<View>(listOf(wall.recyclerView ?: return null))
        while (pending.isNotEmpty()) {
            val view = pending.removeFirst()
            val listener = shadowOf(view).onClickListener as? IxbeNiaClickListener
            if (listener?.type == 0 && (listener.data as GWBaseData).appId == appId) return view
            if (view is ViewGroup) (0 until view.childCount).forEach { pending.add(view.getChildAt(it)) }
        }
        return null
    }

    // A build with no wall bundled: the binding tells the engine its dialog was cancelled.
    @Test
    fun withoutAWallShowCancelsTheEnginesDialog() {
        val sent = mutableListOf<Pair<String, String>>()
        val engine = object : EngineMessenger {
            override fun onBindingReady() = Unit
            override fun onViewReady() = Unit
            override fun sendMessage(objectName: String, methodName: String, data: String) { sent += methodName to data }
        }
        ServiceLocator.instance = NavigationHub()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val binding = IxbeNiaBindingProvider(
            ActivityProvider(ActivityRef.of(activity)), Provider { engine }, Provider { unused<BillingBinding>() },
            Provider { unused<AdsApi>() }, Provider { null },
        ).get() as IxbeNiaBinding
        binding.ShowIxbeNia()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("_NativeDialogCancelled" to ""), sent)
    }
}
