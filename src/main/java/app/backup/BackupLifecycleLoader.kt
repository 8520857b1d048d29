/*
 * Asks Android's backup service for a backup pass each time the purchase store's lifecycle pauses.
 * load stores the context and attaches the observer to that lifecycle. Only the pause callback
 * does anything: it tells BackupManager that app data changed.
 */
package app.backup

import android.app.backup.BackupManager
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ServiceLocator
import app.loading.Loader

class BackupLifecycleLoader : Loader<Context> {

    /**
     * Assigned in load before the observer is registered, so onPause never reads it unset.
     */
    private lateinit var context: Context

    /**
     * Every callback except onPause is empty, so the create, start, resume, stop and destroy
     * transitions never request a backup.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            // Stub.
        }

        override fun onStart(owner: LifecycleOwner) {
            // Stub.
        }

        override fun onResume(owner: LifecycleOwner) {
            // Stub.
        }

        override fun onPause(owner: LifecycleOwner) {
            val backup = BackupManager(context)
            backup.dataChanged()
        }

        override fun onStop(owner: LifecycleOwner) {
            // Stub.
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Stub.
        }
    }

    override fun load(arg: Context) {
        context = arg
        val purchaseStore = ServiceLocator.instance.getPurchaseStore()
        purchaseStore.lifecycle.addObserver(lifecycleObserver)
    }
}
