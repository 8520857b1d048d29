package datarefresh

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.LifecycleProvider
import app.query.di.config
import com.google.gson.JsonObject
import notifications.DataListener

/**
 * Hands the pushes that arrive while the app runs to [listener]. Each push posted is told of by a
 * broadcast of its data as extras (`<package>.PUSH`, `<package>.REWARDEDPUSH` for a reward; see
 * callbacks/NotificationHelper); while [applicationState] is started and [receivePushes] holds, those
 * broadcasts are taken here and their extras go to [listener] as the payload. Nothing in the tree
 * says more of the flag than that the engine's notifications binding passes true.
 */
class DataHelper(
    context: Context,
    private val listener: DataListener,
    private val receivePushes: Boolean,
    applicationState: LifecycleProvider,
) : DefaultLifecycleObserver {
    private val appContext = context.applicationContext

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val payload = JsonObject()
            intent.extras?.let { extras -> extras.keySet().forEach { k -> extras.get(k)?.let { payload.addProperty(k, it.toString()) } } }
            listener.handle(payload)
        }
    }

    private val lifecycle = applicationState.lifecycle
    private var registered = false

    init {
        // One helper a process: one made for a newer game activity takes over from the last.
        current?.let { old ->
            old.lifecycle.removeObserver(old)
            old.unregister()
        }
        current = this
        lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!receivePushes || registered) return
        registered = true
        val filter = IntentFilter(appContext.packageName + ".PUSH").apply { addAction(appContext.packageName + ".REWARDEDPUSH") }
        // From API 33 on, a receiver says whether other apps may send to it: these come from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            appContext.registerReceiver(receiver, filter)
        }
    }

    override fun onStop(owner: LifecycleOwner) = unregister()

    private fun unregister() {
        if (registered) appContext.unregisterReceiver(receiver)
        registered = false
    }

    companion object {
        private var current: DataHelper? = null

        /**
         * A partner refresh (the config channel's partnerRefreshes, [mtDimensions] being the push's
         * "pnd"): the remote config is asked for again. Nothing in the tree says what the two flags
         * select or where the dimensions go.
         */
        @JvmStatic
        fun refresh(context: Context, fetch: Boolean, force: Boolean, mtDimensions: String?) {
            config.refresh()
        }
    }
}
