package com.ixtenix.felis.core.session

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class ActivityLifecycleTracker(
    private val applicationState: ApplicationState
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        applicationState.run {
            activityCount += 1
            // Only the step from 0 to 1 reports foreground, so moving between activities of the
            // app does not restart the timers.
            if (activityCount == 1) {
                applicationState.listener?.onForeground()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        applicationState.run {
            activityCount -= 1
            // Only reaching zero reports background. When one activity starts before the other
            // stops, the count stays above zero and no background is reported.
            if (activityCount == 0) {
                applicationState.listener?.onBackground()
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
