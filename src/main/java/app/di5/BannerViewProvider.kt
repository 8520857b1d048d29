/*
 * Returns the banner container from the current activity's layout. findViewById gives null if the
 * layout lacks it, and the cast then throws, so call this only after the content view is set.
 */
package app.di5

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import app.inject.Provider2
import com.ixtenix.talkingtomtimerush.R

class BannerViewProvider(
    private val activityProvider: ActivityProvider
) : Provider2<RelativeLayout> {

    override fun get(): RelativeLayout {
        val activity = activityProvider.get() as Activity
        val view = activity.findViewById<View>(R.id.felis_banner_view)
        return view as RelativeLayout
    }
}
