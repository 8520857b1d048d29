/*
 * Supplies the Lifecycle of the current activity, which must be a FragmentActivity or the cast
 * throws.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.inject.Provider2

class ActivityLifecycleProvider(private val activityProvider: ActivityRef) : Provider2<Any> {

    override fun get(): Any {
        val activity = activityProvider.instance as FragmentActivity
        return activity.lifecycle
    }
}
