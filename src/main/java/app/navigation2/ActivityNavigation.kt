package app.navigation2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import navigation.navigation
import com.ixtenix.felis.navigation.Navigation

/**
 * Fetch SDK [Navigation] of the [Activity].
 *
 * Can be used only in FragmentActivity (or any of its subclasses)
 *
 * @throws IllegalStateException in case this Activity is not a FragmentActivity
 */
fun Activity.getNavigation(): Navigation {
    val activity = this
    // check throws IllegalStateException for other activities, and afterwards activity is
    // smart-cast to FragmentActivity for the provider call.
    check(activity is FragmentActivity) { "Navigation can be used only with FragmentActivity" }
    return activity.navigation
}
