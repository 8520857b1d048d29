/*
 * Creates a new AdsView for the referenced FragmentActivity on each get through AdsViewFactory,
 * and runs NullChecks.checkFromProvides on it before returning it.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.ads.AdsView
import ads4.AdsViewFactory
import app.checks.NullChecks
import app.inject.ActivityRef
import app.inject.Provider2

/**
 * Provider for [AdsView].
 */
class ActivityScopedProvider(
    val activityProvider: ActivityRef,
) : Provider2<AdsView> {

    override fun get() : AdsView {
        val activity = activityProvider.instance as FragmentActivity

        val adsView = AdsViewFactory.create(activity)
        NullChecks.checkFromProvides(adsView)
        return adsView
    }
}
