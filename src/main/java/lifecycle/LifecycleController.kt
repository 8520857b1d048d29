package lifecycle

import android.app.Activity

/**
 * An activity and the one listener told of its lifecycle; compliance.persistence.SwitchSupplier
 * kind 14 tells the listener that the activity paused.
 */
class LifecycleController(val activity: Activity) {
    var listener: Listener? = null

    interface Listener {
        fun onPause(activity: Activity)
    }
}
