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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// J89: the activity graph's provider loads the game wall against the activity; the engine's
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
}
