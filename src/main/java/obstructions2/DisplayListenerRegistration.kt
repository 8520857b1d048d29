package obstructions2

import android.content.Context
import android.hardware.display.DisplayManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.s0_2
import display.getDisplayListenerFlow
import kotlinx.coroutines.launch

internal suspend fun DisplayObstructionsImpl.observeDisplayChanges() {
    // The collection runs in the activity's lifecycle scope, so this returns at once and
    // collecting stops when that scope ends.
    activity.lifecycleScope.launch {
        s0_2.b(activity) {
            val displayService = activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

            // Any display change triggers a fresh read of the obstructions
            getDisplayListenerFlow(displayService).collect {
                retrieveDisplayObstructions()
            }
        }
    }
}
