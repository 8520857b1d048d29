package app.userstate3

import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.felis.userstate.UserState

/**
 * The engine's user-state binding over the activity's UserState.
 */
class UserStateProvider(private val userState: UserState) : UserStateBinding {
    override fun clearUserData() = userState.clearUserData()
}
