/*
 * Contract for a host that returns an optional support view and shows support dialog fragments.
 */
package userSupport

import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import usersupport.UserSupportImpl

interface UserSupportDialogHost {
    fun getSupportView(): UserSupportImpl?

    fun showDialog(dialogFragment: UserSupportDialogFragment)
}
