/*
 * Returns the activity held by an ActivityRef, cast to FragmentActivity; the cast throws if it
 * holds anything else.
 */
package modules

import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.activity.injection.Provider2

class FragmentActivityProvider(val activityProvider: ActivityRef) : Provider2<FragmentActivity> {

    override fun get(): FragmentActivity {
        return activityProvider.instance as FragmentActivity
    }
}
