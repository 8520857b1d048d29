package app.felis.main

import com.ixtenix.felis.MainActivity
import app.navigation.Destination
import app.navigation.NavigationProvider

// Opens the dialog registered for the given key, or tells the engine the dialog was cancelled
class DialogResultRunnable(@JvmField val activity: MainActivity, @JvmField val engineMessenger: String, @JvmField val engineMessenger2: Int) : Runnable {
    override fun run() {
        // Only keys registered in dialogDestinations open a dialog; any other key reports a
        // cancellation instead.
        val url = activity.dialogDestinations.get(engineMessenger)

        if (url != null) {
            val navigation = NavigationProvider.build(activity)
            // engineMessenger2 is passed to the destination unchanged.
            val webviewModule = Destination.WebView2(url, "Destination.DEFAULT_VALUE", true, false, engineMessenger2)
            navigation.navigate(webviewModule, null)
        } else {
            // The cancel event carries an empty payload.
            activity.engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
        }
    }
}
