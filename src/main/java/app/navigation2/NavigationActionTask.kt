package app.navigation2

import com.ixtenix.talkingtomtimerush.R

class NavigationActionTask(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : () -> Unit {

    override fun invoke() {
        // Kind 0 clears the back stack, with first as popUpToId. Any other kind invokes first as a
        // function on second.
        if (kind == 0) clearBackStackImpl(first as Int?, second as NavigationImpl) else @Suppress("UNCHECKED_CAST") (first as (Any?) -> Unit).invoke(second)
    }

    private fun clearBackStackImpl(popUpToId: Int?, navigation: NavigationImpl) {
        val navController = navigation.navController
        // With no popUpToId, the start destination id is used and the second flag is false.
        navController.popBackStack(
            popUpToId ?: R.id.felis_navigation_start_destination,
            popUpToId != null
        )
    }
}
