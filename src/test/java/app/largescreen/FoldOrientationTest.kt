package app.largescreen

import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.newProcess
import kotlinx.coroutines.flow.MutableStateFlow
import largescreen.FoldState
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The engine sets and resets MainActivity's orientation while the device's fold plugin
// reports its fold state: folded, the engine's orientation applies as given; unfolded, the
// activity turns with the sensor and keeps the engine's orientation for the next fold.
@RunWith(RobolectricTestRunner::class)
class FoldOrientationTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun engineOrientationAppliesFoldedAndWaitsForTheFoldWhenUnfolded() {
        newProcess()
        AppComponent.instance = AppComponent(CoreModule(), app, app)
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        // The device's fold plugin, as the app loads it for the activity.
        val fold = MutableStateFlow(FoldState.FOLDED)
        val launch = Robolectric.buildActivity(MainActivity::class.java)
        PluginRegistry.registry.getOrCreate(launch.get()) {
            object : FoldStatePlugin {
                override val foldStates = fold
                override fun load(target: FragmentActivity) = Unit
            }
        }
        val main = launch.setup().get()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.requestedOrientation)

        fold.value = FoldState.UNFOLDED
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, main.requestedOrientation)
        main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, main.requestedOrientation)

        fold.value = FoldState.FOLDED
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.requestedOrientation)

        // The engine's reset brings the manifest's orientation (none given: unspecified), once.
        assertTrue(main.resetOrientation())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.requestedOrientation)
        assertFalse(main.resetOrientation())
    }
}
