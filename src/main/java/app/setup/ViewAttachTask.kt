/*
 * Runs the deferred part of player attachment as a Runnable posted to a Handler. It refreshes or
 * creates the view binding kept in the binding holder, then passes the controller to every
 * listener through onAttached. Its steps mirror the immediate branch at the end of
 * PlayerFactory.createPlayer, so both need to stay in step.
 */
package app.setup

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.jwplayer.pub.view.JWPlayerView
import playback.Listenable
import injection.Dependencies
import kotlin.jvm.internal.g_2
import le.BindingArgs
import player.core.PlayerController
import app.holder.BindingHolder

/** Binds the player view and notifies the listeners once running on the main thread. */
class ViewAttachTask(
    val bindingHolder: BindingHolder,
    val playerView: JWPlayerView,
    val context: Context,
    val handler: Handler,
    val lifecycleOwner: LifecycleOwner,
    val listeners: ArrayList<Listenable.Listener?>,
    val playerApi: PlayerController,
) : Runnable {

    override fun run() {
        val view = playerView
        val layoutParams = view.layoutParams
        val holder = bindingHolder
        holder.binding?.updateLayoutParams(layoutParams)

        // Only an Activity host gets a view binding
        if (holder.binding == null) {
            val hostContext = context
            if (hostContext is Activity) {
                val trackerFactory = g_2(Dependencies())
                val args = BindingArgs(hostContext, view.context)
                val lifecycle = lifecycleOwner.lifecycle
                holder.binding = trackerFactory.c(hostContext, handler, lifecycle, view, args)
            }
        }

        // Non-null listeners are notified even when no binding could be created because the
        // context is not an Activity.
        listeners.forEach { it?.onAttached(playerApi) }
    }
}
