package lifecycle

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * The whole app's lifecycle as the process sees it: started and resumed while one of its
 * activities is, through ProcessLifecycleOwner (its initializer runs at process start).
 */
class AppLifecycleImpl(
    @Suppress("unused") private val application: Application,
) : AppLifecycle {
    override val lifecycle: Lifecycle get() = ProcessLifecycleOwner.get().lifecycle
}
