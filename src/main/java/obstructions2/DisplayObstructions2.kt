package obstructions2

import android.app.Activity
import orientation.ScreenOrientationMode

interface DisplayObstructions2 {

    /**
     * Starts listening for display changes for this activity and orientation mode.
     */
    suspend fun registerDisplayListener(
        activity: Activity,
        screenOrientationMode: ScreenOrientationMode,
    )
}
