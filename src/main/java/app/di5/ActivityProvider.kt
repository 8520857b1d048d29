/*
 * Returns the referenced activity cast to FragmentActivity on every get, throwing
 * ClassCastException for any other instance.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.inject.Provider2

/**
 * Provider for the [FragmentActivity].
 */
class ActivityProvider(val activityProvider: ActivityRef) : Provider2<FragmentActivity> {

    override fun get(): FragmentActivity {
        return activityProvider.instance as FragmentActivity
    }
}
