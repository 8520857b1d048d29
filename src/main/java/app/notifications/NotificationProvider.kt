package app.notifications

import app.ServiceLocator
import app.inject.ActivityRef
import app.inject.Provider2
import com.ixtenix.engine.notifications.NotificationsBinding
import com.ixtenix.felis.MainActivity
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import notifications.NotificationManagerFactory

/**
 * The engine's notifications binding for the game activity: it answers through the activity's
 * engine messenger, and syncs push registration one step at a time.
 */
class NotificationProvider(private val activityProvider: ActivityRef) : Provider2<NotificationsBinding> {

    override fun get(): NotificationsBinding {
        val activity = activityProvider.instance as MainActivity
        val graph = ServiceLocator.instance
        return NotificationManagerFactory(
            Provider { activity },
            Provider { graph.getSharedPreferences() },
            Provider { activity.engineMessenger },
            Provider { graph.getDataStore() },
            Provider { graph.getPurchaseStore() },
            Provider { CoroutineScope(graph.getIoDispatcher().limitedParallelism(1)) },
        ).get()
    }
}
