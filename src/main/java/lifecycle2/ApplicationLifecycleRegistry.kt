/*
 * Implements LifecycleRegistry over an Application: lifecycle is the process-wide
 * ProcessLifecycleOwner lifecycle, and callbacks go straight to the application's activity
 * lifecycle registration.
 */
package lifecycle2

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics3.LifecycleCallbacks

class ApplicationLifecycleRegistry(val application: Application) : LifecycleRegistry {

    override val lifecycle: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle

    override fun registerCallback(callback: Application.ActivityLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(callback)
    }

    /**
     * Unregistering takes the LifecycleCallbacks type, so only callbacks of that type can be
     * removed through this interface.
     */
    override fun unregisterCallback(callback: LifecycleCallbacks) {
        application.unregisterActivityLifecycleCallbacks(callback)
    }
}
