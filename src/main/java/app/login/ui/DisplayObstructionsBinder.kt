/*
 * Keeps the engine informed of display obstructions. From construction it collects the
 * obstructions flow while the activity is at least started, on the background dispatcher, and
 * sends each value as JSON to the engine's native interface. getDisplayObstructionsInfo answers on
 * demand with the current value, serialized the same way through buildObstructionsJson, so pushed
 * and pulled data share one format.
 */
package app.login.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.whenStarted
import app.messaging.EngineMessenger
import app.net.JsonCodec
import app.obstructions.buildObstructionsJson
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obstructions2.DisplayObstructions

internal class DisplayObstructionsBinder(
    private val displayObstructions: DisplayObstructions,
    private val jsonParser: JsonCodec,
    private val engineMessenger: EngineMessenger,
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val backgroundDispatcher: CoroutineDispatcher,
) : DisplayObstructionsBinding {

    /**
     * Collection begins as soon as the binder is built; whenStarted runs the block only while the
     * activity is at least started, suspends it below that state and cancels it on destroy, so no
     * messages are sent while the activity is stopped.
     */
    init {
        activityScope.launch {
            activity.whenStarted {
                // Collection and JSON building run on the background dispatcher, keeping both off
                // the thread that launched the scope.
                withContext(backgroundDispatcher) {
                    displayObstructions.detailedObstructions.collect { detailedObstructions ->
                        engineMessenger.sendMessage(
                            objectName = "NativeInterface",
                            methodName = "_OnDisplayObstructionsInfoChange",
                            data = buildObstructionsJson(
                                activity,
                                jsonParser,
                                detailedObstructions
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Reads the flow's value synchronously, so callers get the latest known obstructions even
     * before any has been pushed.
     */
    override fun getDisplayObstructionsInfo(): String {
        FelisErrorReporting.reportBreadcrumb(TAG, "getDisplayObstructionsInfo")
        return buildObstructionsJson(
            activity,
            jsonParser,
            displayObstructions.detailedObstructions.value,
        )
    }

    private companion object {
        private const val TAG = "DisplayObstructionsBinding"
    }
}
