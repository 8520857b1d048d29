/*
 * Returns the secondaryInterstitial of an AdsViewFactory built for the current activity, which
 * must be a FragmentActivity or the cast throws.
 */
package ads.providers

import ads4.AdsViewFactory
import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.activity.injection.Provider2

class AdsFacadeProvider(
    private val activityProvider: ActivityRef
) : Provider2<Any?> {
    override fun get(): Any? {
        val activity = activityProvider.instance as FragmentActivity
        return AdsViewFactory.create(activity).secondaryInterstitial
    }
}
