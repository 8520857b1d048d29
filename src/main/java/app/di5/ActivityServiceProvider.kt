/*
 * Builds a FoldStatePlugin for the referenced activity. Each get wraps the FragmentActivity in a
 * new DelegatingInvoker and returns PluginRegistry.makePlugin's nullable result.
 * ServiceWrapperProvider builds its plugin the same way.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.inject.Provider2
import app.largescreen.DelegatingInvoker
import app.largescreen.FoldStatePlugin
import app.largescreen.PluginRegistry

class ActivityServiceProvider(val activityProvider: ActivityRef) : Provider2<FoldStatePlugin?> {

    override fun get(): FoldStatePlugin? {
        val activity = activityProvider.instance as FragmentActivity
        val serviceInvoker = DelegatingInvoker(activity, 0)
        return PluginRegistry.makePlugin(
            activity = activity,
            serviceInvoker = serviceInvoker,
            )
    }
}
