/*
 * Builds a fragment activity plugin on demand: each get casts the referenced activity to
 * FragmentActivity, wraps it in a new TaskDispatcher and returns PluginRegistry.makePlugin's
 * nullable result. A referenced instance of another type throws ClassCastException.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.fragment.FragmentActivityPlugin
import app.fragment.PluginRegistry
import app.inject.ActivityRef
import app.inject.Provider2
import ads.admob.TaskDispatcher

/**
 * Provider for [FragmentActivityPlugin].
 */
class ActivityPluginProvider(val activityProvider: ActivityRef) : Provider2<FragmentActivityPlugin?> {

    override fun get(): FragmentActivityPlugin? {
        val activity = activityProvider.instance as FragmentActivity
        val taskDispatcher = TaskDispatcher(activity, 3)
        return PluginRegistry.makePlugin(
            activity = activity,
            serviceInvoker = taskDispatcher,
        )
    }
}
