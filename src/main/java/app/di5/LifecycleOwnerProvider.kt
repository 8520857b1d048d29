/*
 * Returns the referenced activity's lifecycleScope on each get. androidx cancels that scope when
 * the activity's lifecycle is destroyed.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.inject.ActivityRef
import app.inject.Provider2
import androidx.lifecycle.lifecycleScope

class LifecycleOwnerProvider(val activityProvider: ActivityRef) : Provider2<LifecycleCoroutineScope> {

    override fun get(): LifecycleCoroutineScope {
        val activity = activityProvider.instance as FragmentActivity
        return activity.lifecycleScope
    }
}
