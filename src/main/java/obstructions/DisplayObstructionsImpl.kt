/*
 * Tracks display cutouts and other obstructions for one activity and publishes them as a safe-area
 * flow and a detailed flow. Config changes, insets changes while started, window attachment and,
 * below API 28, display events all lead to retrieveDisplayObstructions. It loads areas from
 * obstructionsProvider under a mutex and publishes only when the area list changes.
 * attachToRootView wires the config observer and the insets listener, but config changes are
 * ignored until the first retrieval has run. setupWindowCutout calls requestWindowFeature, which
 * Android requires before the content view is set.
 */
package obstructions

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import app.init.LoggerHolder
import app.obstruction.CutoutInsets
import app.obstruction.computeSafeAreas
import app.obstruction.displayListenerAsFlow
import app.obstruction.isApi28OrLater
import app.obstruction.toCutoutInsets
import app.orientation.ActivityOrientationUtils
import app.orientation.ObstructionPosition
import app.util2.getDisplay2
import app.util2.getDisplaySize
import app.wiring.WindowInsetsObstructionsProvider
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.ObstructionArea
import configmodel.DisplayObstructionsInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicBoolean

class DisplayObstructionsImpl(
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    private val androidApiObstructionsProvider: WindowInsetsObstructionsProvider,
    private val obstructionsProvider: ObstructionsProvider,
    private val config: Config
) : DisplayObstructions, View.OnApplyWindowInsetsListener, Observer<DisplayObstructionsInfo?> {

    /**
     * Retrievals come from several triggers and may overlap, so the lock keeps each load, compare
     * and publish step, and the job check in registerDisplayListener, in one piece.
     */
    private val mutex = Mutex()
    /**
     * Set at the start of the first retrieval; until then onChanged drops config values without
     * storing them.
     */
    private var attached = AtomicBoolean(false)

    /**
     * Last cutout insets and orientation seen while started; a new insets pass triggers a
     * retrieval only when either one differs.
     */
    private var lastInsets: CutoutInsets? = null
    private var lastScreenContext: ObstructionPosition? = null

    private val safeAreaState = MutableStateFlow(DisplayObstructions.SafeArea(0, 0, 0, 0))
    override val safeAreaFlow: StateFlow<DisplayObstructions.SafeArea> = safeAreaState.asStateFlow()

    /**
     * Seeded with an empty list, so an empty load never publishes and the safe area stays all
     * zeros.
     */
    private val obstructionsState = MutableStateFlow(DisplayObstructions.DetailedObstructions(
        safeAreaState.value, emptyList()))
    override val obstructionsFlow: StateFlow<DisplayObstructions.DetailedObstructions> =
        obstructionsState.asStateFlow()

    /**
     * Only used to detect config changes; retrievals read areas from obstructionsProvider, not
     * from this value.
     */
    private var displayInfo: DisplayObstructionsInfo? = null
    private var job: Job? = null

    override fun attachToRootView(rootView: View) {
        // The observer is bound to the activity lifecycle, so values arrive only while the
        // activity is started.
        config.liveData { it.getDeviceSettings().obstructions }.observe(activity, this)
        rootView.setOnApplyWindowInsetsListener(this)
    }

    override fun onChanged(value: DisplayObstructionsInfo?) {
        // A null value counts as no configured obstructions and refetches only if it differs from
        // the stored one.
        if (attached.get() && value != displayInfo) {
            displayInfo = value
            LoggerHolder.logger().debug(DISPLAY_OBSTRUCTIONS_MARKER, "onChanged $displayInfo")
            retrieveDisplayObstructions()
        }
    }

    /**
     * Short-edges mode lets the window lay out into the cutout on the display's short edges; below
     * API 28 the window is left unchanged.
     */
    override fun setupWindowCutout() {
        // No pre-API 28 support
        if (isApi28OrLater()) {
            LoggerHolder.logger().debug(DISPLAY_OBSTRUCTIONS_MARKER, "setupWindowCutout")
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window: Window = activity.window
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        } else {
            LoggerHolder.logger().debug(DISPLAY_OBSTRUCTIONS_MARKER, "setupWindowCutout: Skip cutout support API28+ only")
        }
    }

    override fun onAttachedToWindow() {
        LoggerHolder.logger().debug(DISPLAY_OBSTRUCTIONS_MARKER, "onAttachedToWindow")
        retrieveDisplayObstructions()
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // Stored on every call, even before the activity is started.
        androidApiObstructionsProvider.lastWindowInsets = insets

        val cutoutInsets = insets.toCutoutInsets()
        val screenOrientation = ActivityOrientationUtils.getCurrentOrientation(activity)

        // Before STARTED the insets are not recorded, so the first started pass still retrieves.
        // For example, rotating to landscape changes the orientation and triggers a retrieval even
        // when the cutout insets are equal.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (lastInsets != cutoutInsets || lastScreenContext != screenOrientation) {
                lastInsets = cutoutInsets
                lastScreenContext = screenOrientation
                LoggerHolder.logger().debug(DISPLAY_OBSTRUCTIONS_MARKER, "onApplyWindowInsets: " +
                        "retrieveDisplayObstructions: $screenOrientation, $cutoutInsets")

                retrieveDisplayObstructions()
            }
        }

        // Returned unchanged, so the insets are not consumed here.
        return insets
    }

    fun retrieveDisplayObstructions() {
        activityScope.launch(defaultDispatcher) {
            mutex.withLock {
                attached.set(true)
                val screenOrientation = ActivityOrientationUtils.getCurrentOrientation(activity)

                val obstructionAreas: List<ObstructionArea> =
                    obstructionsProvider.loadObstructions(activity, screenOrientation) ?: emptyList()
                // Safe areas are recomputed only when the area list changes; an equal list keeps
                // the earlier safe area even if display size or orientation differ.
                if (obstructionsState.value.obstructionAreas != obstructionAreas) {
                    val safeAreas = obstructionAreas.computeSafeAreas(
                        activity.getDisplay2().getDisplaySize(),
                            screenOrientation)

                    val obstructions = DisplayObstructions.DetailedObstructions(safeAreas, obstructionAreas)
                    LoggerHolder.logger().debug(DISPLAY_OBSTRUCTIONS_MARKER, "retrieveDisplayObstructions: $obstructions")

                    safeAreaState.value = safeAreas
                    obstructionsState.value = obstructions
                }
                // Runs after every retrieval so that the display listener follows the current area
                // list.
                registerDisplayListener()
            }
        }
    }

    /**
     * Below API 28, this starts collecting display events when areas exist and no job runs, and
     * cancels the job once the list is empty; on API 28 and later it does nothing. Each event
     * triggers a retrieval, which calls back here but finds the job set, so no second collector
     * starts.
     */
    private fun registerDisplayListener() {
        if (!isApi28OrLater()) {
            if (obstructionsState.value.obstructionAreas.isEmpty()) {
                job?.cancel()
                job = null
            } else if (job == null) {
                job = activityScope.launch {
                    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        val displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                        displayManager.displayListenerAsFlow().collect {
                            LoggerHolder.logger().debug(DISPLAY_OBSTRUCTIONS_MARKER, "$it onOrientationChanged")
                            retrieveDisplayObstructions()
                        }
                    }
                }
            }
        }
    }
}
