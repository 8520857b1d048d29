/*
 * Declares a loader over Unit that also receives foreground and background transitions.
 */
package app.settings

import android.content.Context
import loader.AdapterLoader

interface LifecycleListener : AdapterLoader<Unit> {

    fun onForeground(context: Context)

    fun onBackground(context: Context)
}
