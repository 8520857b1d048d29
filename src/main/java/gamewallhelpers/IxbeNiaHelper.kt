package gamewallhelpers

import android.app.Activity
import app.immersive.applyImmersiveMode

/**
 * Window helpers of the game wall screen.
 */
object IxbeNiaHelper {
    /**
     * With [immersive] true the game's full-screen window returns: content behind hidden system
     * bars, as the engine activity runs it.
     */
    @JvmStatic
    fun applyWindowFlags(activity: Activity, immersive: Boolean) {
        if (immersive) activity.applyImmersiveMode(activity.window.decorView)
    }
}
