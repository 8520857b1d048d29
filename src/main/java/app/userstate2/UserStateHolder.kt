/*
 * Declares a single read-only property for anything exposing a UserStateImpl.
 */
package app.userstate2

import com.ixtenix.felis.userstate.UserStateImpl

interface UserStateHolder {
    val userState: UserStateImpl
}
