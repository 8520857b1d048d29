/*
 * Creates a LargeScreenActivityHandler on each get from a FoldStatePlugin, the activity and its
 * lifecycleScope. The plugin is built the same way ActivityServiceProvider builds it.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.inject.Provider2
import app.largescreen.DelegatingInvoker
import app.largescreen.FoldStatePlugin
import app.largescreen.LargeScreenActivityHandler
import app.largescreen.PluginRegistry
import androidx.lifecycle.lifecycleScope

internal class ServiceWrapperProvider(val activityProvider: ActivityRef) :
    Provider2<LargeScreenActivityHandler> {

    override fun get(): LargeScreenActivityHandler {
        val activity = activityProvider.instance as FragmentActivity
        // makePlugin may return null, and the nullable plugin is passed to the handler unchanged.
        val plugin: FoldStatePlugin? = PluginRegistry.makePlugin(
            activity = activity,
            serviceInvoker = DelegatingInvoker(activity, 0),
        )
        return LargeScreenActivityHandler(plugin, activity, activity.lifecycleScope)
    }
}
