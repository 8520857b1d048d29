package app.settings

import android.content.Context
import app.loading.Loader as AdapterLoader

/**
 * Implementers provide AdapterLoader<Unit>'s members as well as both lifecycle callbacks.
 */
interface LifecycleListener : AdapterLoader<Unit> {

    fun onForeground(context: Context)

    fun onBackground(context: Context)
}
