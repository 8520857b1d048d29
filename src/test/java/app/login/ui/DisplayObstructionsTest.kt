/*
 * Checks how display obstructions are found and handed to the engine. This covers a binder that
 * turns obstructions into JSON for the engine to read and sends it again on change, and the
 * safe-area helpers over obstruction areas. It also covers a provider chain where the first answer
 * wins, config-backed providers, and per-activity obstructions reached through the ServiceLocator.
 * The class-level config fake is shared by the later tests: each reassigns data, which every
 * config read returns, and setting state announces a load.
 */
package app.login.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.messaging.RecordingEngine
import app.net.MoshiJsonCodec
import app.notch.ChainObstructionsProvider
import app.notch.ConfigObstructionsProvider
import app.obstructions.firstNonNegative
import app.obstructions.getBottomSafeArea
import app.obstructions.getLeftSafeArea
import app.obstructions.getTopSafeArea
import app.orientation.ObstructionPosition
import app.remoteconfig.ConfigImpl
import app.util4.DisplaySize
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.domain.ObstructionArea
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import configmodel.ConfigState
import configmodel.DeviceSettings
import configmodel.RefreshReason
import obstructions2.ObstructionsProvider
import app.ads.AdvertisingIdInfoManager
import app.ads.SettingsStoreFactory
import app.ads.SystemFeatureFactory
import app.component.ServiceLocator
import app.component.ServiceLocatorImpl
import lifecycle.AppLifecycleImpl
import navigation.NavigationHub
import configmodel.DisplayObstructionsInfo
import configmodel.RemoteConfigData
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import obstructions2.DisplayObstructions
import obstructions2.DisplayObstructions.CornerOffsets
import obstructions2.DisplayObstructions.DetailedObstructions
import obstructions2.DisplayObstructions.SafeArea
import obstructions2.DisplayObstructions2
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class DisplayObstructionsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    /** The obstructions of the activity as the engine binding reads them. */
    private class ActivityObstructions(initial: DetailedObstructions) : DisplayObstructions {
        override val safeArea = MutableStateFlow(initial.safeArea)
        override val detailedObstructions = MutableStateFlow(initial)
        override fun finishInit(rootView: View) = Unit
        override fun setupWindow() = Unit
        override fun onAttachedToWindow() = Unit
    }

    @Test
    fun engineReadsAndIsSentTheObstructionsJson() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The arguments act as left, top, right, bottom: the JSON below gives width 220 - 100 =
        // 120 and height 40 - 0 = 40.
        val notch = ObstructionArea(100, 0, 220, 40, false)
        val obstructions = ActivityObstructions(
            DetailedObstructions(SafeArea(40, 0, 0, 0), listOf(notch), CornerOffsets(30, 30, 0, 0))
        )
        val engine = RecordingEngine()
        val codec = MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() }))
        // The binder collects on a Main scope, which under Robolectric runs on the main looper. A
        // change therefore reaches the engine only after the looper is idled.
        val binder = DisplayObstructionsBinder(
            obstructions, codec, engine, activity, CoroutineScope(Dispatchers.Main), Dispatchers.Unconfined,
        )

        // SafeArea and CornerOffsets take top, bottom, left, right in that order, as their JSON
        // fields show. For example, SafeArea(40, 0, 0, 0) becomes top 40.
        val expected = """{"orientation":"Portrait","obstructions":[{"x":100,"y":0,"width":120,"height":40,""" +
            """"transparent":false}],"safeArea":{"top":40,"bottom":0,"left":0,"right":0},""" +
            """"cornerOffsets":{"top":30,"bottom":30,"left":0,"right":0}}"""
        assertEquals(expected, binder.getDisplayObstructionsInfo())

        // Only detailedObstructions changes; the safeArea flow still holds top 40. The pushed JSON
        // still shows top 0, so the safe area sent comes from the detailed value.
        obstructions.detailedObstructions.value =
            DetailedObstructions(SafeArea(0, 0, 0, 0), emptyList(), CornerOffsets(0, 0, 0, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // RecordingEngine records object.method followed by the data, so this line is the
        // NativeInterface change message carrying the new JSON.
        assertEquals(
            "NativeInterface._OnDisplayObstructionsInfoChange " + """{"orientation":"Portrait","obstructions":[],""" +
                """"safeArea":{"top":0,"bottom":0,"left":0,"right":0},"cornerOffsets":{"top":0,"bottom":0,"left":0,"right":0}}""",
            engine.messages.last()
        )
    }

    @Test
    fun safeAreaTakesTheFirstAreaTouchingEachEdge() {
        val size = DisplaySize(1080, 2400)
        val topNotch = ObstructionArea(400, 0, 680, 80, false)
        val topLeftCorner = ObstructionArea(0, 0, 100, 60, false)
        val areas = listOf(topLeftCorner, topNotch)

        // A top-left area gives no top inset unless the orientation is reversed; it ends the search.
        assertEquals(0, areas.firstNonNegative(size, ObstructionPosition.PORTRAIT, ::getTopSafeArea))
        assertEquals(60, areas.firstNonNegative(size, ObstructionPosition.REVERSE_PORTRAIT, ::getTopSafeArea))
        // With the notch alone, its bottom edge, 80, is the top inset. With the corner listed
        // first, that 80 is never reached.
        assertEquals(80, listOf(topNotch).firstNonNegative(size, ObstructionPosition.PORTRAIT, ::getTopSafeArea))
        // No area touches the bottom: 0.
        assertEquals(0, areas.firstNonNegative(size, ObstructionPosition.PORTRAIT, ::getBottomSafeArea))
        // The left inset is the corner's right edge, 100: the corner touches the left edge and
        // comes first, while the notch doesn't touch it.
        assertEquals(100, areas.firstNonNegative(size, ObstructionPosition.PORTRAIT, ::getLeftSafeArea))
    }

    /**
     * A provider that answers the given list for any activity and orientation; null stands for no
     * answer.
     */
    private fun provider(areas: List<ObstructionArea>?) = object : DisplayObstructions2 {
        override suspend fun getObstructionAreas(activity: Activity, screenOrientationMode: ObstructionPosition) = areas
    }

    @Test
    fun firstProviderWithAnAnswerWins() = runBlocking {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = ObstructionArea(0, 0, 10, 10, false)
        val none = provider(null)
        val empty = provider(emptyList())
        val one = provider(listOf(first))

        // A null answer is skipped, and the chain goes on to the next provider.
        assertEquals(listOf(first), ChainObstructionsProvider(listOf(none, one, empty)).getObstructionAreas(activity, ObstructionPosition.PORTRAIT))
        // An empty list counts as an answer: it stops the chain before the provider that has an
        // area.
        assertEquals(emptyList<ObstructionArea>(), ChainObstructionsProvider(listOf(empty, one)).getObstructionAreas(activity, ObstructionPosition.PORTRAIT))
        // When every provider answers null, so does the chain.
        assertEquals(null, ChainObstructionsProvider(listOf(none)).getObstructionAreas(activity, ObstructionPosition.PORTRAIT))
    }

    // The remote config as Config reads it: its current data and load state.
    private var data = RemoteConfigData()
    private val state = MutableLiveData<ConfigState>()
    /**
     * The repository fake returns data as it stands at each call, so reassigning data changes what
     * the next read sees.
     */
    private val config = ConfigImpl(object : RemoteConfigRepository {
        override suspend fun getRemoteConfig() = data
        override suspend fun getRawConfig() = "{}"
        override fun refresh(reason: RefreshReason?) = Unit
        override fun getConfigState(): LiveData<ConfigState> = state
        override fun initialize() = Unit
    }, CoroutineScope(Dispatchers.Main))

    /**
     * Wraps the areas and the strict flag in the nesting the config reads them from.
     */
    private fun configAreas(areas: List<ObstructionArea>, strict: Boolean) =
        RemoteConfigData(deviceInfo = DeviceSettings(DisplayObstructionsInfo(areas, strict)))

    // The remote config's areas reach the chain through Config; strict providers take strict areas only.
    @Test
    fun configAreasReachTheChainThroughConfig() = runBlocking {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val notch = ObstructionArea(400, 0, 680, 80, false)
        data = configAreas(listOf(notch), strict = false)
        val strict = ConfigObstructionsProvider(config, strict = true)
        val chain = ChainObstructionsProvider(listOf(strict, ConfigObstructionsProvider(config, strict = false)))

        // Non-strict areas give the strict provider no answer, so the chain falls through to the
        // non-strict one.
        assertEquals(null, strict.getObstructionAreas(activity, ObstructionPosition.PORTRAIT))
        assertEquals(listOf(notch), chain.getObstructionAreas(activity, ObstructionPosition.PORTRAIT))
        data = configAreas(listOf(notch), strict = true)
        assertEquals(listOf(notch), strict.getObstructionAreas(activity, ObstructionPosition.PORTRAIT))
        // An empty config gives neither provider an answer, so the chain yields null.
        data = RemoteConfigData()
        assertEquals(null, chain.getObstructionAreas(activity, ObstructionPosition.PORTRAIT))
    }

    // The app graph as the hub's obstruction providers read it: its config and its one environment info.
    private fun graph(activity: FragmentActivity) = object : app.ServiceLocator() {
        private val lifecycle = AppLifecycleImpl(activity.application)
        private val adIds = AdvertisingIdInfoManager(activity, Dispatchers.Main, CoroutineScope(Dispatchers.Main)) { null }
        // Built once from a real SettingsStoreFactory, with the activity's application, its own
        // lifecycle and advertising-id manager, and a preferences file of its own.
        private val environmentInfo = SettingsStoreFactory(
            { lifecycle }, { activity.application }, { NavigationHub.unused() }, { adIds },
            { activity.getSharedPreferences("graph", 0) }, SystemFeatureFactory({ activity }, { emptyList() }), { Dispatchers.Main },
        ).get()
        override fun getConfig() = config
        override fun getEnvironmentInfo2() = environmentInfo
        override fun getIoDispatcher() = Dispatchers.Main
        override fun getCommonQueryParams() = TODO()
        override fun getConnectivityObserver() = TODO()
        override fun getEnvironmentInfo() = TODO()
        override fun getJsonParser() = TODO()
        override fun getPerformanceTracker() = TODO()
        override fun getSession() = TODO()
        override fun getSharedPreferences() = TODO()
        override fun getDataStore() = TODO()
        override fun getPurchaseStore() = TODO()
        override fun getComputeDispatcher() = TODO()
        override fun getMainDispatcher() = TODO()
        override fun getDefaultDispatcher() = TODO()
        override fun getAppScope() = TODO()
        override fun getIoScope() = TODO()
        override fun getNetworkClient() = TODO()
        override fun getCompliance() = TODO()
    }

    // With no config areas, the device table answers for a listed model, read through the hub from
    // the graph's environment info.
    @Test
    fun deviceTableAreaComesFromTheGraphsEnvironmentInfo() {
        // Set before the activity is built. Data is still empty here and gives no config areas, so
        // the device table has to answer for this model.
        ShadowBuild.setModel("ONEPLUS A6003")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Only the graph argument is real; each of the other providers throws if it is called.
        ServiceLocator.instance = ServiceLocatorImpl(
            activity.application, graph(activity), { TODO() }, { TODO() }, { TODO() }, { TODO() }, { TODO() }, { TODO() }, { TODO() },
        )
        val obstructions = ObstructionsProvider.forActivity(activity)

        obstructions.finishInit(activity.window.decorView)
        shadowOf(Looper.getMainLooper()).idle()
        // The table area runs from left 362 to right 718, so its width is 356. Its bottom, 80,
        // becomes the top inset.
        assertEquals(listOf(ObstructionArea(362, 0, 718, 80, false)), obstructions.detailedObstructions.value.obstructionAreas)
        assertEquals(SafeArea(80, 0, 0, 0), obstructions.safeArea.value)
    }

    // The activity's obstructions as its callers get them: config areas give the safe area, and a
    // later config load with other areas recomputes it.
    @Test
    fun activityObstructionsFollowTheConfig() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val notch = ObstructionArea(100, 0, 220, 40, false)
        data = configAreas(listOf(notch), strict = true)
        // Here the hub itself serves as the locator and is given only the config.
        ServiceLocator.instance = NavigationHub(config = config)
        val obstructions = ObstructionsProvider.forActivity(activity)

        // finishInit starts the lookup, which completes on the main looper; hence the idle before
        // reading the flows.
        obstructions.finishInit(activity.window.decorView)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(notch), obstructions.detailedObstructions.value.obstructionAreas)
        assertEquals(SafeArea(40, 0, 0, 0), obstructions.safeArea.value)

        val deeperNotch = ObstructionArea(100, 0, 220, 60, false)
        data = configAreas(listOf(deeperNotch), strict = true)
        // Reporting Loaded triggers the recompute. The deeper notch's bottom, 60, then becomes the
        // top inset.
        state.value = ConfigState.Loaded
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(deeperNotch), obstructions.detailedObstructions.value.obstructionAreas)
        assertEquals(SafeArea(60, 0, 0, 0), obstructions.safeArea.value)
    }
}
