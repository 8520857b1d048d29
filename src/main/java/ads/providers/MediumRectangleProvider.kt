/*
 * Builds an AdsViewFactory for the current FragmentActivity and returns its medium rectangle,
 * unlike the interstitial providers refusing a missing one.
 */
package ads.providers

import ads4.AdsViewFactory
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.ads.mrec.MediumRectangle
import app.inject.ActivityRef
import app.activity.injection.Provider2
import app.checks.Checks

class MediumRectangleProvider(
    private val activityProvider: ActivityRef
) : Provider2<MediumRectangle> {
    override fun get(): MediumRectangle {
        val activity = activityProvider.instance as FragmentActivity
        val rectangle = AdsViewFactory.create(activity).mediumRectangle
        // Makes an absent rectangle fail at this call rather than later in the caller.
        Checks.checkNotNull(rectangle)
        return rectangle
    }
}
