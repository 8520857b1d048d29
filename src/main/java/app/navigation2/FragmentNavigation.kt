package app.navigation2

import androidx.fragment.app.Fragment
import navigation.navigation
import com.ixtenix.felis.navigation.Navigation

/**
 * Fetch SDK [Navigation] of the [Fragment].
 *
 * Can be used only in Fragments attached to the FragmentActivity
 *
 * @throws IllegalStateException - in case this Fragment is not attached to FragmentActivity
 */
fun Fragment.getNavigation(): Navigation {
    // requireActivity throws IllegalStateException when the fragment is not attached to an
    // activity.
    return requireActivity().navigation
}
