package com.ixtenix.felis.ixbenia

import android.app.Application
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.di5.IxbeNiaProvider
import app.inject.ActivityRef
import app.ixbenia.IxbeNiaAdapter
import modules.CoreModule
import com.ixtenix.talkingtomtimerush.R
import org.json.JSONObject
import org.junit.After
import ads.admob.ResultHandler
import android.os.Looper
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.LayoutSetting
import com.ixtenix.felis.core.config.domain.LayoutUnitType
import com.ixtenix.felis.core.config.domain.PriorityPlan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The activity graph's provider loads the game wall against the activity; the engine's
// mini-game list tells it whether it has content, and its layout holds the grid adapter.
@RunWith(RobolectricTestRunner::class)
class GameWallScreenTest {
    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun providerLoadsTheWallThatReportsItsMiniGamesAndBuildsItsGrid() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppComponent.instance = AppComponent(CoreModule(), app, app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val wall = IxbeNiaProvider(ActivityRef.of(activity)).get() as IxbeNiaManager
        val hasContent = mutableListOf<Boolean>()
        wall.setCallback(object : IxbeNiaView.IxbeNiaCallback {
            override fun isAdAvailable() = false
            override fun setAdLoading(loading: Boolean) = Unit
            override fun onIxbeNiaShown() = Unit
            override fun onConfigReceived(config: JSONObject?) = Unit
            override fun onBannerAttached(bannerContainer: ViewGroup?) = Unit
            override fun onHeaderShown() = Unit
            override fun onRewardsReceived(rewards: HashMap<*, *>, videos: HashMap<*, *>) = false
            override fun onHeaderHidden() = Unit
            override fun onHasContent(hasMiniGames: Boolean) { hasContent += hasMiniGames }
            override fun onProviderChanged(provider: String?) = Unit
            override fun onIxbeNiaClosed() = Unit
        })
        // The engine's start list: one mini game.
        wall.loadConfiguration("[{\"id\":\"tom_run\",\"name\":\"Tom Run\"}]")

        assertEquals(listOf(false, true), hasContent)
        assertEquals(listOf("tom_run"), wall.data.miniGames.map { it.id })
        val layout = wall.createLayout()
        val grid = layout.findViewById<RecyclerView>(R.id.recyclerview_main)
        assertTrue(grid!!.adapter is IxbeNiaAdapter)
    }

    /** The wall as the activity graph's provider builds it for a plain activity. */
    private fun wallFromTheActivityGraph(): IxbeNiaManager {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppComponent.instance = AppComponent(CoreModule(), app, app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val wall = IxbeNiaProvider(ActivityRef.of(activity)).get() as IxbeNiaManager
        shadowOf(Looper.getMainLooper()).idle()
        return wall
    }

    // A layout setting that builds no row (an icon unit past the rows the wall's items fill) is
    // skipped, so each later row keeps its own setting: the video unit after it is a video row.
    @Test
    fun eachRowOfTheGridKeepsItsOwnLayoutSetting() {
        val wall = wallFromTheActivityGraph()
        val icons = LayoutSetting(LayoutUnitType.ICONS, listOf(PriorityPlan.MINI_GAME), null)
        ResultHandler(wall, 2)(IxbeNiaConfig(layoutSettings = listOf(icons, icons, LayoutSetting(LayoutUnitType.VIDEO, listOf(PriorityPlan.CP), null))))
        wall.loadConfiguration("[{\"id\":\"tom_run\",\"name\":\"Tom Run\"}]")

        val grid = wall.createLayout().findViewById<RecyclerView>(R.id.recyclerview_main)!!.adapter!!
        // One icon row (the one mini game), then the video unit: view types 3 and 1.
        assertEquals(listOf(3, 1), (0 until grid.itemCount).map { grid.getItemViewType(it) })
    }

    // A config that arrives with no layout entries is replaced by the bundled default layout in
    // the background; one with a layout is kept.
    @Test
    fun aConfigWithoutLayoutFallsBackToTheBundledLayout() {
        val wall = wallFromTheActivityGraph()

        val withLayout = IxbeNiaConfig(layoutSettings = listOf(LayoutSetting(LayoutUnitType.ICONS, listOf(PriorityPlan.MINI_GAME), null)))
        ResultHandler(wall, 2)(withLayout)
        assertSame(withLayout, wall.ixbeNiaConfig)

        val noLayout = IxbeNiaConfig(showBanner = true)
        ResultHandler(wall, 2)(noLayout)
        shadowOf(Looper.getMainLooper()).idle()
        val loaded = wall.ixbeNiaConfig!!
        assertNotSame(noLayout, loaded)
        // The shipped default layout is an empty list.
        assertEquals(emptyList<LayoutSetting>(), loaded.layoutSettings)
        assertEquals(false, loaded.showBanner)
    }
}
