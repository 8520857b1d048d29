package app.backup

import android.app.backup.BackupManager
import android.content.Context
import app.loader.Loader
import app.ServiceLocator
import o1.LifecycleOwner
import o1.c_2

class BackupLifecycleLoader : Loader<Context> {

    /**
     * Assigned in load before the observer is registered, so P never reads it unset.
     */
    private lateinit var context: Context

    private val lifecycleObserver = object : c_2 {

        override fun F0(owner: LifecycleOwner) {
            // Stub.
        }

        override fun K0(owner: LifecycleOwner) {
            // Stub.
        }

        override fun O0(owner: LifecycleOwner) {
            // Stub.
        }

        override fun P(owner: LifecycleOwner) {
            // dataChanged only asks for a backup to be scheduled; it does not run one here.
            val backup = BackupManager(context)
            backup.dataChanged()
        }

        override fun k(owner: LifecycleOwner) {
            // Stub.
        }

        override fun z0(owner: LifecycleOwner) {
            // Stub.
        }
    }

    override fun load(arg: Context) {
        context = arg
        val purchaseStore = ServiceLocator.component.purchaseStore
        purchaseStore.lifecycle.addObserver(lifecycleObserver)
    }
}
