/*
 * Builds DisplayObstructionsImpl as the overlay's holder does: a real AppComponent graph, a
 * window-insets source from ObserverProvider, and the chain of ObstructionsModule providers.
 * ConfigImpl runs over a repository defined here, whose data and state the test swaps. After the
 * view is attached and the looper idled, the model table sets the areas and the safe area. Posting
 * a loaded config with strict areas then replaces both.
 */
package obstructions

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.EnvironmentInfo
import app.di2.ObserverProvider
import app.di2.ObstructionsModule
import app.remoteconfig.ConfigImpl
import app.wiring.AdapterFactory
import app.wiring.ChainObstructionsProvider
import app.wiring.ManufacturerObstructionsProvider
import app.wiring.ModelObstructionsProvider
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.domain.ObstructionArea
import configmodel.ConfigState
import configmodel.DeviceSettings
import configmodel.DisplayObstructionsInfo
import configmodel.RefreshReason
import configmodel.RemoteConfigData
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import modules.CoreModule
import obstructions.DisplayObstructions.SafeArea
import app.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

// The news overlay's version: the activity's display obstructions built as the overlay's
// holder builds them (ObstructionsModule's providers in a chain), read as a safe area.
@RunWith(RobolectricTestRunner::class)
class OverlaySafeAreaTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    /**
     * getRemoteConfig reads this on each call, so a reassignment shows on the next load.
     */
    private var data = RemoteConfigData()
    /**
     * Setting this to Loaded is what makes ConfigImpl load the data again in the test.
     */
    private val state = MutableLiveData<ConfigState>()
    private val config = ConfigImpl(object : RemoteConfigRepository {
        override suspend fun getRemoteConfig() = data
        override suspend fun getRawConfig() = "{}"
        override fun refresh(reason: RefreshReason?) = Unit
        override fun getConfigState(): LiveData<ConfigState> = state
        override fun initialize() = Unit
    }, CoroutineScope(Dispatchers.Main))

    private fun obstructions(activity: FragmentActivity): DisplayObstructionsImpl {
        val graph = AppComponent(CoreModule(), ApplicationProvider.getApplicationContext<Application>(), activity.application)
        // Sets the global locator to this graph. Nothing here clears it afterwards.
        ServiceLocator.instance = graph
        @Suppress("UNCHECKED_CAST")
        val windowInsets = AdapterFactory(ObserverProvider(graph) as Provider<EnvironmentInfo>).get()
        val environmentInfo = graph.getEnvironmentInfo()
        val chain = ChainObstructionsProvider(
            ObstructionsModule.provideObstructions(
                config, windowInsets, ManufacturerObstructionsProvider(environmentInfo), ModelObstructionsProvider(environmentInfo),
            )
        )
        return DisplayObstructionsImpl(activity, activity.lifecycleScope, Dispatchers.Main, windowInsets, chain, config)
    }

    @Test
    fun modelTableThenConfigAreasGiveTheSafeArea() {
        // Set before the activity and graph exist, so environmentInfo sees this model and the
        // model provider's table matches it.
        ShadowBuild.setModel("ONEPLUS A6003")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val obstructions = obstructions(activity)

        obstructions.attachToRootView(activity.window.decorView)
        obstructions.onAttachedToWindow()
        // Runs the coroutines that attaching posted, so both flows hold computed values before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ObstructionArea(362, 0, 718, 80, false)), obstructions.obstructionsFlow.value.obstructionAreas)
        // The area's fourth value, 80, becomes the first value of the safe area; the others stay
        // 0.
        assertEquals(SafeArea(80, 0, 0, 0), obstructions.safeAreaFlow.value)

        // A config load with strict areas comes first in the chain and recomputes the safe area.
        val notch = ObstructionArea(100, 0, 220, 40, false)
        // The true flag marks these areas as strict, and the chain puts them ahead of the model
        // table.
        data = RemoteConfigData(deviceInfo = DeviceSettings(DisplayObstructionsInfo(listOf(notch), true)))
        state.value = ConfigState.Loaded
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(notch), obstructions.obstructionsFlow.value.obstructionAreas)
        // The notch's fourth value, 40, replaces 80 as the first value of the safe area.
        assertEquals(SafeArea(40, 0, 0, 0), obstructions.safeAreaFlow.value)
    }
}
