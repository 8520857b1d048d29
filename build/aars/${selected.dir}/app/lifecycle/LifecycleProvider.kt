package app.lifecycle

import androidx.lifecycle.Lifecycle

/**
 * Lets callers observe a Lifecycle without depending on its owner.
 */
interface LifecycleProvider {
    val lifecycle: Lifecycle
}
