package services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import java.util.Collections
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The apps the engine sent the user to install (a store link, an inline install): each watched
 * package is emitted by [installedApps] once, when the system reports it installed.
 */
class InstalledAppWatcher(private val context: Context) {

    private val watched = Collections.synchronizedSet(HashSet<String>())

    fun watch(packageName: String) {
        watched += packageName
    }

    /**
     * Listens for installs while it is collected.
     */
    val installedApps: Flow<String> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val packageName = intent.data?.schemeSpecificPart ?: return
                if (watched.remove(packageName)) trySend(packageName)
            }
        }
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") }
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        awaitClose { context.unregisterReceiver(receiver) }
    }
}
