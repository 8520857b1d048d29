/*
 * Checks two orientation paths without the real app. The first is a fold handler driven by a fake
 * plugin's state flow, which reports the orientation to request for each fold state. The second is
 * a ScreenOrientationManager fed raw sensor angles, which reports only changes of cardinal
 * position. Both run synchronously: the handler's scope uses the unconfined dispatcher, and the
 * angles are pushed straight into the manager's listener.
 */
package app.largescreen

import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import app.orientation.ObstructionPosition
import app.orientation.OrientationListener
import app.orientation.ScreenOrientationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import largescreen.FoldState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceOrientationTest {

    /** The fold plugin's side: reports fold states. */
    private class FoldPlugin : FoldStatePlugin {
        /**
         * Starts folded, so the handler's first collection reports the folded orientation at once.
         * A StateFlow emits only on a changed value, so each assignment below must differ from the
         * one before it.
         */
        override val foldStates = MutableStateFlow(FoldState.FOLDED)
        override fun load(arg: FragmentActivity) = Unit
    }

    @Test
    fun unfoldingAllowsFullSensorAndFoldingRestoresTheOrientation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val plugin = FoldPlugin()
        val seen = mutableListOf<Int>()

        // With Dispatchers.Unconfined the collector runs inside each assignment to foldStates, so
        // seen is complete when the assertion runs and no looper needs idling.
        LargeScreenActivityHandler(plugin, activity, CoroutineScope(Dispatchers.Unconfined))
            .observeFoldState { seen += it }
        plugin.foldStates.value = FoldState.UNFOLDED
        // The handler only reports; the test applies full sensor itself. At the fold, the current
        // orientation then differs from the portrait saved at unfold, so a restore of the saved
        // value can be told apart from keeping the current one.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        plugin.foldStates.value = FoldState.FOLDED

        // Folded at start: the manifest orientation (unspecified here); unfolded: full sensor;
        // folded again: the orientation saved when it unfolded.
        assertEquals(
            listOf(
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ),
            seen
        )
    }

    @Test
    fun sensorAnglesReportOnlyOrientationChanges() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = ScreenOrientationManager()
        val seen = mutableListOf<ObstructionPosition>()
        manager.startListening(controller.get(), controller.get(), object : OrientationListener.OrientationChangeCallback {
            override fun onOrientationChanged(newInterface: ObstructionPosition) {
                seen += newInterface
            }
        })

        // 0 is the start value (portrait), 50 is no cardinal direction, 92 repeats 90.
        listOf(0, 90, 50, 92, 180, 270, 350).forEach { manager.orientationEventListener.onOrientationChanged(it) }

        // The trace gives this mapping: 90 is reverse landscape, 180 reverse portrait and 270
        // landscape. 350, a few degrees short of 0, counts as portrait again.
        assertEquals(
            listOf(
                ObstructionPosition.REVERSE_LANDSCAPE,
                ObstructionPosition.REVERSE_PORTRAIT,
                ObstructionPosition.LANDSCAPE,
                ObstructionPosition.PORTRAIT,
            ),
            seen
        )
    }
}
