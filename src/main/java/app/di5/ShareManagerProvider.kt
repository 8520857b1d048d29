/*
 * Builds a ShareImpl for the current activity from the dispatcher, scopes and event tracker held
 * by the service locator. createShareManager is static, so it can be called without a provider
 * instance.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.checks.NullChecks
import app.component.ServiceLocator
import app.inject.ActivityRef
import app.inject.Provider2
import com.ixtenix.felis.share.ShareImpl
import kotlinx.coroutines.CoroutineScope
import screenshot.ScreenshotProcessorImpl

class ShareManagerProvider(private val activityProvider: ActivityRef) : Provider2<Any> {

    override fun get(): Any {
        val activity = activityProvider.instance as FragmentActivity
        return createShareManager(activity)
    }

    companion object {

        @JvmStatic
        fun createShareManager(activity: FragmentActivity): ShareImpl {
            val component = ServiceLocator.instance
            val defaultDispatcher = component.defaultDispatcher
            val applicationScope = component.applicationScope
            NullChecks.requireFromComponent(applicationScope)
            val ioScope = component.ioScope
            NullChecks.requireFromComponent(ioScope)
            val eventTracker = component.eventTracker
            NullChecks.requireFromComponent(eventTracker)
            // The screenshot processor gets the same ioScope as the share manager itself, read a
            // second time from the component.
            val screenshotScope = component.ioScope
            NullChecks.requireFromComponent(screenshotScope)

            return ShareImpl(
                activity,
                CoroutineScope(defaultDispatcher),
                applicationScope,
                ioScope,
                eventTracker,
                ScreenshotProcessorImpl(activity, screenshotScope)
            )
        }
    }
}
