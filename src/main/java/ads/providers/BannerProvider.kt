/*
 * Builds an AdsViewFactory for the current activity, which must be a FragmentActivity, and returns
 * its banner.
 */
package ads.providers

import ads4.AdsViewFactory
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.ads.banner.Banner
import app.inject.ActivityRef
import app.activity.injection.Provider2
import app.checks.Checks

class BannerProvider(
    private val activityProvider: ActivityRef
) : Provider2<Banner> {
    override fun get(): Banner {
        val activity = activityProvider.instance as FragmentActivity
        val banner = AdsViewFactory.create(activity).banner
        // Fails here, rather than at the caller, when the factory has no banner.
        Checks.checkNotNull(banner)
        return banner
    }
}
