package app.felis.main

import com.ixtenix.felis.MainActivity

// Lambda without parameters; the action is chosen by its id
class ActivityAction(@JvmField val activity: MainActivity, @JvmField val active: Int) : () -> Unit {
    override fun invoke() {
        when (active) {
            // Only id 0 reports a cancelled dialog; every other id tracks the session.
            0 -> {
                activity.engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
            }
            else -> {
                activity.sessionTracker.track(activity)
            }
        }
    }
}
