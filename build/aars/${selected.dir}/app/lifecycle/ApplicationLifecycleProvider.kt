package app.lifecycle

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

class ApplicationLifecycleProvider(application: Application) : LifecycleProvider {
    /**
     * Fetched on every access from the process-wide owner, not from the Application.
     */
    override val lifecycle: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle
}
