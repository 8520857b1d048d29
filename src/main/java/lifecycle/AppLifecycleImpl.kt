package lifecycle

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import lifecycle2.ApplicationLifecycleRegistry
import lifecycle2.LifecycleRegistry

/**
 * The whole app's lifecycle as the process sees it: started and resumed while one of its
 * activities is, through ProcessLifecycleOwner (its initializer runs at process start).
 */
class AppLifecycleImpl(
    private val application: Application,
) : AppLifecycle, LifecycleRegistry by ApplicationLifecycleRegistry(application) {
    override val lifecycle: Lifecycle get() = ProcessLifecycleOwner.get().lifecycle
}
