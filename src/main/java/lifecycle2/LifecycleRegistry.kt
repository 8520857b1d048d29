/*
 * Abstraction over the process lifecycle and activity lifecycle callbacks, letting callers
 * register and unregister callbacks without holding an Application.
 */
package lifecycle2

import android.app.Application
import androidx.lifecycle.Lifecycle
import app.analytics3.LifecycleCallbacks

interface LifecycleRegistry {

    val lifecycle: Lifecycle

    fun registerCallback(callback: Application.ActivityLifecycleCallbacks)

    fun unregisterCallback(callback: LifecycleCallbacks)
}
