/*
 * On each pause of the observed lifecycle, tells Android's BackupManager that backup data changed
 * so a backup gets scheduled. load stores the context the inner observer reads, then hands the
 * observer to the registry's lifecycle.
 */
package app.backup

import android.app.backup.BackupManager
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.context.ContextLoader
import app.registry.AnalyticsRegistry

class BackupModule : ContextLoader {

    private inner class PauseObserver : DefaultLifecycleObserver {

        override fun onPause(owner: LifecycleOwner) {
            BackupManager(context).dataChanged()
        }

        override fun onResume(owner: LifecycleOwner) {
        }

        override fun onDestroy(owner: LifecycleOwner) {
        }

        override fun onStop(owner: LifecycleOwner) {
        }

        override fun onCreate(owner: LifecycleOwner) {
        }

        override fun onStart(owner: LifecycleOwner) {
        }
    }

    private lateinit var context: Context
    private val observer = PauseObserver()

    override fun load(arg: Any) {
        // The cast throws if arg is not a Context, and context must be set before any onPause
        // runs.
        this.context = arg as Context

        AnalyticsRegistry.get().lifecycle.a(observer)
    }
}
