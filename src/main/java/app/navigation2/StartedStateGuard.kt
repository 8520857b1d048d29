package app.navigation2

import androidx.lifecycle.p_2
import com.ixtenix.felis.navigation.Navigation

class StartedStateGuard(
    val lifecycle: p_2,
    val delegate: Navigation.BackPressHandler
) : Navigation.BackPressHandler {

    /**
     * The delegate is asked only while the lifecycle is at least STARTED. Below that, the press
     * counts as unhandled.
     */
    override fun handleBackPress(): Boolean {
        if (lifecycle.b() >= p_2.b_2.STARTED) {
            return delegate.handleBackPress()
        }
        return false
    }
}
