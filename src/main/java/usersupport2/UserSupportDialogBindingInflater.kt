/*
 * Inflates the user-support dialog layout and binds its cancel button, confirm button and message
 * text into a FelisUserSupportDialogBinding, checking that each view is present. The object is
 * itself a function, so it can be passed wherever an (inflater, parent, attach) factory is
 * expected.
 */
package usersupport2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.ixtenix.felis.usersupport.databinding.FelisUserSupportDialogBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.talkingtomtimerush.R

object UserSupportDialogBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FelisUserSupportDialogBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FelisUserSupportDialogBinding {
        // Inflated unattached and then added by hand; passing attachToParent true requires a
        // non-null parent, or the !! throws.
        val root = inflater.inflate(R.layout.felis_user_support_dialog, parent, false)

        if (attachToParent) {
            parent!!.addView(root)
        }

        // id of the view looked up last, reported if it is missing
        var missingId = R.id.fls_us_button_cancel
        val flsUsButtonCancel =
            ViewBindings.findChildViewById<View>(root, R.id.fls_us_button_cancel) as AppCompatButton?
        if (flsUsButtonCancel != null) {
            missingId = R.id.fls_us_button_confirm
            val flsUsButtonConfirm =
                ViewBindings.findChildViewById<View>(root, R.id.fls_us_button_confirm) as AppCompatButton?
            if (flsUsButtonConfirm != null) {
                missingId = R.id.fls_us_message
                val flsUsMessage =
                    ViewBindings.findChildViewById<View>(root, R.id.fls_us_message) as TextView?
                if (flsUsMessage != null) {
                    return FelisUserSupportDialogBinding(
                        root as RelativeLayout,
                        flsUsButtonCancel,
                        flsUsButtonConfirm,
                        flsUsMessage
                    )
                }
            }
        }
        // Reached when any lookup fails, and missingId then names the first view that is absent;
        // e.g. if cancel is found but confirm is missing, the message names fls_us_button_confirm.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
