/*
 * Base dialog fragment that inflates a view binding through a subclass-supplied inflater and
 * exposes it in binding from onCreateView until onDestroy. It gives each dialog a titleless,
 * transparent window that ignores outside touches.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import usersupport2.UserSupportDialogBindingInflater

abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    abstract val bindingInflater: UserSupportDialogBindingInflater

    var binding: VB? = null

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // This blocks only outside touches; cancelling with back is still governed by the
        // fragment's isCancelable.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast to VB is unchecked because of erasure, so an inflater producing a different
        // binding type fails only later, where binding is used as VB.
        val inflated = bindingInflater.invoke(LayoutInflater.from(context), container, false) as VB
        binding = inflated

        return inflated.root
    }

    // Nulls view binding
    final override fun onDestroy() {
        super.onDestroy()
        binding = null
    }


}
