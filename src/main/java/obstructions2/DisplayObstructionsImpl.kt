/*
 * Computes safe-area insets and obstruction details for one activity and publishes them through
 * two state flows. finishInit sets up three triggers: device-settings changes, window-inset
 * changes and the activity reaching STARTED. onAttachedToWindow adds a fourth, and every trigger
 * calls retrieveDisplayObstructions. Retrievals run one at a time under a mutex, fetch areas for
 * the current orientation, and publish only when the areas or the corner offsets change. Below API
 * 28, a display-change observer job runs while any area exists.
 */
package obstructions2

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.withStarted
import android.view.WindowManager
import com.ixtenix.felis.core.config.Config
import app.obstructions.CutoutInsets
import app.obstructions.firstNonNegative
import app.obstructions.getBottomSafeArea
import app.obstructions.getCornerInsets
import app.obstructions.getLeftSafeArea
import app.obstructions.getRightSafeArea
import app.obstructions.getTopSafeArea
import app.obstructions.toCutoutInsets
import app.util4.DisplayUtil
import app.orientation.ActivityOrientationUtils
import app.notch.ChainObstructionsProvider
import app.notch.CutoutObstructionsProvider
import configmodel.DeviceSettings
import configmodel.DisplayObstructionsInfo
import obstructions2.DisplayObstructions.CornerOffsets
import obstructions2.DisplayObstructions.DetailedObstructions
import obstructions2.DisplayObstructions.SafeArea
import app.orientation.ObstructionPosition as ScreenOrientationMode
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DisplayObstructionsImpl(
    internal val activity: ComponentActivity,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val scope: CoroutineContext,
    private val androidApiObstructionsProvider: CutoutObstructionsProvider,
    private val obstructionsProvider: ChainObstructionsProvider,
    private val config: Config,
) : DisplayObstructions, View.OnApplyWindowInsetsListener, Observer<DeviceSettings?> {

    /**
     * Serializes retrievals, so two retrievals launched together cannot interleave their reads and
     * writes of the flows.
     */
    private val retrieveMutex: Mutex = Mutex()
    /**
     * Set by the first retrieval; until then onChanged ignores settings updates.
     */
    private val isRetrieving = AtomicBoolean(false)
    /**
     * Obstructions settings last seen by onChanged, used to skip repeated deliveries of equal
     * settings.
     */
    private var lastValue: DisplayObstructionsInfo? = null
    /**
     * Cutout insets and orientation from the previous inset callback; a retrieval starts only when
     * either of them differs.
     */
    private var lastInsets: CutoutInsets? = null
    private var lastWindowState: ScreenOrientationMode? = null
    /**
     * Display-change observer used below API 28; null means none is running, which stops
     * registerDisplayListener from starting a second one.
     */
    private var retrieveJob: Job? = null

    private val _safeArea: MutableStateFlow<SafeArea> =
        MutableStateFlow(SafeArea(0, 0, 0, 0))
    private val safeAreaFlow: StateFlow<SafeArea> =
        _safeArea.asStateFlow()

    /**
     * Used only to supply zero corner offsets for the initial detailed value.
     */
    private val cornerOffsetsState: MutableStateFlow<CornerOffsets> =
        MutableStateFlow(CornerOffsets(0, 0, 0, 0))
    /**
     * Starts from the zero flows with no areas, so a retrieval that finds no areas and zero corner
     * offsets publishes nothing.
     */
    private val _detailedObstructions = MutableStateFlow(
        DetailedObstructions(
            safeArea = _safeArea.value,
            obstructionAreas = listOf(),
            cornerOffsets = cornerOffsetsState.value
        )
    )
    private val detailedObstructionsFlow =
        _detailedObstructions.asStateFlow()

    override fun finishInit(rootView: View) {
        // Observes with the activity as lifecycle owner, so LiveData stops delivering updates once
        // the activity is destroyed.
        config.liveData<DeviceSettings?> { it.getDeviceSettings() }
            .observe(
                activity,
                this
            )
        rootView.setOnApplyWindowInsetsListener(this)

        // withStarted suspends until the activity is at least STARTED, so the first retrieval
        // waits even if finishInit runs earlier.
        lifecycleScope.launch {
            activity.withStarted {
                retrieveDisplayObstructions()
            }
        }
    }

    override val safeArea: StateFlow<SafeArea>
        get() = safeAreaFlow

    override val detailedObstructions: StateFlow<DetailedObstructions>
        get() = detailedObstructionsFlow

    override fun setupWindow() {
        // On API 28+ only, where layoutInDisplayCutoutMode exists, short-edges mode lets the
        // window extend into the cutout area; requestWindowFeature must run before content is set.
        if (Build.VERSION.SDK_INT >= 28) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
            activity.window.apply {
                attributes = attributes.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
    }

    fun retrieveDisplayObstructions() {
        // Returns to the caller at once; the work runs on lifecycleScope with the extra context
        // merged in, so it is cancelled along with the activity's lifecycle.
        lifecycleScope.launch(scope) {
            retrieveMutex.withLock {
                isRetrieving.set(true)

                val deviceOrientation = ActivityOrientationUtils.getCurrentOrientation(activity)
                // A null result from the provider counts as having no areas.
                val obstructionAreas = obstructionsProvider
                    .getObstructionAreas(activity, deviceOrientation)
                    .orEmpty()
                val cornerOffsets = getCornerInsets(activity)

                // Publishes only when the area list or the corner offsets changed.
                if (_detailedObstructions.value.obstructionAreas != obstructionAreas ||
                    _detailedObstructions.value.cornerOffsets != cornerOffsets
                ) {
                    // Only areas and offsets are compared, so a change in display size alone does
                    // not recompute the safe area.
                    val boundary = DisplayUtil.getDisplaySize(
                        DisplayUtil.getDisplay(activity)
                    )
                    // Each edge comes from its own getter, applied to the areas against the
                    // display size and orientation, in SafeArea's top, bottom, left, right order.
                    val safeArea2 = SafeArea(
                        obstructionAreas.firstNonNegative(
                            boundary,
                            deviceOrientation,
                            ::getTopSafeArea
                        ),
                        obstructionAreas.firstNonNegative(
                            boundary,
                            deviceOrientation,
                            ::getBottomSafeArea
                        ),
                        obstructionAreas.firstNonNegative(
                            boundary,
                            deviceOrientation,
                            ::getLeftSafeArea
                        ),
                        obstructionAreas.firstNonNegative(
                            boundary,
                            deviceOrientation,
                            ::getRightSafeArea
                        ),
                    )
                    val detailedObstructions = DetailedObstructions(
                        safeArea2,
                        obstructionAreas,
                        cornerOffsets
                    )
                    // Both flows receive the same SafeArea value, and the plain flow is updated
                    // first.
                    _safeArea.value = safeArea2
                    _detailedObstructions.value =
                        detailedObstructions
                }

                // Runs after every retrieval, whether or not it published anything, so the
                // observer job follows the current area list.
                registerDisplayListener()
            }
        }
    }

    private fun registerDisplayListener() {
        // Below API 28, an empty area list cancels and clears the job; areas with no job start
        // one; areas with a running job leave it alone.
        if (Build.VERSION.SDK_INT >= 28) {
            // Nothing to register on API 28 and above
        } else if (_detailedObstructions.value.obstructionAreas.isEmpty()) {
            retrieveJob?.cancel()
            retrieveJob = null
        } else if (retrieveJob == null) {
            retrieveJob = lifecycleScope.launch { observeDisplayChanges() }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        // Hands the raw insets to the API-based provider before the change check, so the provider
        // holds them even when no retrieval follows.
        androidApiObstructionsProvider.windowInsets = insets

        val newInsets = insets.toCutoutInsets()
        val deviceOrientation = ActivityOrientationUtils.getCurrentOrientation(activity)
        // For example, rotating with unchanged cutout insets still starts a retrieval because the
        // orientation differs, while a repeated pass with the same insets and orientation does
        // nothing.
        if (lastInsets != newInsets || lastWindowState != deviceOrientation) {
            lastInsets = newInsets
            lastWindowState = deviceOrientation
            retrieveDisplayObstructions()
        }
        // Returned unconsumed, so the view's children still receive the insets.
        return insets
    }

    override fun onAttachedToWindow() {
        retrieveDisplayObstructions()
    }

    override fun onChanged(value: DeviceSettings?) {
        // Before any retrieval has started, updates are ignored; after that, only changed
        // obstructions settings start a new retrieval. Because lastValue starts null, settings
        // whose obstructions are null trigger nothing.
        if (isRetrieving.get()) {
            if (value?.obstructions != lastValue) {
                lastValue = value?.obstructions
                retrieveDisplayObstructions()
            }
        }
    }

}
