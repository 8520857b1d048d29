/*
 * Looks up the banner container in the current activity's view tree by its resource id.
 */
package app.injection3

import android.app.Activity
import android.widget.RelativeLayout
import com.ixtenix.talkingtomtimerush.R
import java.util.Objects

public class BannerLayoutProvider(
  @JvmField public val activityProvider: javax.inject.Provider<Activity>
) : dagger.internal.Factory<RelativeLayout> {

  override fun get(): RelativeLayout {
    val activity = activityProvider.get()
    // findViewById gives null when no view with that id is in the activity's layout, and the next
    // line then throws NullPointerException.
    val layout: RelativeLayout? = activity.findViewById<RelativeLayout>(R.id.felis_banner_view)
    return Objects.requireNonNull<RelativeLayout>(layout, "Cannot return null from a non-@Nullable @Provides method")
  }
}
