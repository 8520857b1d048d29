/*
 * On each lifecycle event, stores the event's target state in controller.q and, when controller.c
 * is non-null, in each entry of controller.g, calling c() on every entry right after setting it.
 */
package app.media.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController

class NavStateObserver(
    val controller: NavController,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        controller.q = event.targetState
        if (controller.c != null) {
            for (entry in controller.g) {
                entry.e = event.targetState
                entry.c()
            }
        }
    }
}
