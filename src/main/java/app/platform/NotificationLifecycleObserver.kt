package app.platform

import app.factory.Analytics
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import state.ApplicationState

/**
 * Lifecycle observer that holds the dependencies used for notifications.
 */
class NotificationLifecycleObserver(
    private val context: Context,
    private val notificationBuilder: NotificationBuilder,
    private val analytics: Analytics,
    private val applicationState: ApplicationState
) : DefaultLifecycleObserver {
    /**
     * Every lifecycle callback has an empty body, so registering this observer triggers no work on
     * any event; the constructor dependencies are only held.
     */
    override fun onCreate(owner: LifecycleOwner) {
        //no action required
    }

    override fun onStart(owner: LifecycleOwner) {
        //no action required
    }

    override fun onResume(owner: LifecycleOwner) {
        //no action required
    }

    override fun onPause(owner: LifecycleOwner) {
        //no action required
    }

    override fun onStop(owner: LifecycleOwner) {
        //no action required
    }

    override fun onDestroy(owner: LifecycleOwner) {
        //no action required
    }
}
