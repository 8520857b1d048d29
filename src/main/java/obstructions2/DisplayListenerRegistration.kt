/*
 * Re-reads the display obstructions on every display change, while the activity is at least
 * STARTED. The function only launches a coroutine in the activity's lifecycle scope and returns at
 * once.
 */
package obstructions2

import android.content.Context
import android.hardware.display.DisplayManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.obstruction.displayListenerAsFlow
import kotlinx.coroutines.launch

internal suspend fun DisplayObstructionsImpl.observeDisplayChanges() {
    activity.lifecycleScope.launch {
        // Collection starts each time the activity reaches STARTED and is cancelled when it drops
        // below STARTED, so no listener stays active while it is stopped.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val displayService = activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

            // Any display change triggers a fresh read of the obstructions
            displayService.displayListenerAsFlow().collect {
                retrieveDisplayObstructions()
            }
        }
    }
}
