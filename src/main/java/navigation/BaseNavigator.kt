/*
 * Base for typed navigators that drive a shared NavigationImpl: subclasses implement their own
 * navigate and choose whether transitions animate, while this class dispatches the
 * custom-destination action first and can close it again. While navController is null, every call
 * here does nothing.
 */
package navigation

import actions.CloseCustomDestinationAction
import android.os.Bundle
import androidx.annotation.IdRes
import com.ixtenix.talkingtomtimerush.R
import app.navigation2.NavigateCustomDestinationAction
import app.navigation2.NavigationImpl

abstract class BaseNavigator<TArgs> {

    var navController: NavigationImpl? = null

    abstract fun navigate(args: TArgs? = null)

    abstract fun isAnimated(): Boolean

    fun navigate(args: TArgs? = null, @IdRes popUpToCurrentId: Int? = null) {
        navController?.let {
            it.executeNavigationAction(
                NavigateCustomDestinationAction(
                    navigation = it,
                    enabled = isAnimated(),
                    popUpToId = popUpToCurrentId
                )
            )
            // Kotlin picks the abstract one-argument navigate here, because it needs no default
            // arguments; it runs only after the action above.
            navigate(args = args)
        }
    }

    fun onClose(@IdRes popUpToCurrentId: Int? = null, result: Bundle? = null) {
        navController?.let {
            // Only the currently displayed custom destination can be closed here
            if (it.currentDestinationId == R.id.felis_navigation_custom_destination) {
                it.executeNavigationAction(
                    CloseCustomDestinationAction(popUpToCurrentId, 1, it, result)
                )
            }
        }
    }
}
