/*
 * Base for navigators that move to the custom navigation destination and later pop back from it
 * through a NavigationImpl. Subclasses supply the animation flag and the actual args handling.
 * Both public methods do nothing until navigator is assigned.
 */
package app.navigation

import android.os.Bundle

import com.ixtenix.talkingtomtimerush.R

import app.navigation3.NavigateToCustomDestinationAction
import app.navigation3.NavigationImpl
import app.navigation3.PopToDestinationAction

abstract class BaseNavigator<TArgs> {

    var navigator: NavigationImpl? = null

    abstract fun isAnimated(): Boolean

    abstract fun navigate(args: TArgs? = null)

    /**
     * The NavigateToCustomDestinationAction runs first, with popUpTo passed as its destinationArg.
     * Then navigate(args) resolves to the abstract one-argument overload, because Kotlin prefers
     * the candidate that needs no default values.
     */
    fun navigate(args: TArgs? = null, popUpTo: Int? = null) {
        if (navigator != null) {

            navigator!!.executeNavigationAction(
                NavigateToCustomDestinationAction(
                    navigationImpl = navigator!!,
                    isAnimated = isAnimated(),
                    destinationArg = popUpTo
                )
            )

            navigate(args)
        }
    }

    fun onClose(destinationArg: Int? = null, bundle: Bundle? = null) {
        if (navigator != null) {
            val currentNavDestination = navigator!!.getCurrentDestinationId()
            // onClose pops only while the custom destination is current, so calling it elsewhere
            // is a no-op.
            if (currentNavDestination != R.id.felis_navigation_custom_destination) {
                return
            }

            navigator!!.executeNavigationAction(
                PopToDestinationAction(
                    destinationArg = destinationArg,
                    navigationImpl = navigator!!,
                    args = bundle
                )
            )
        }
    }
}
