/*
 * Provides a base dialog that inflates a view binding supplied by a subclass into an untitled
 * window with a transparent background. onCreateDialog configures the window first, then
 * onCreateView stores the binding, and binding exposes it until onDestroy clears it.
 */
package dialog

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

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    private var _binding: VB? = null
    val binding: VB
        get() = _binding as VB

    abstract fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    @Suppress("MagicNumber")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature must be requested before any content is set, so it is requested
        // right after the dialog is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The factory is called with attachToParent set to false, because the fragment attaches
        // the returned root view itself.
        _binding = inflateBinding()(LayoutInflater.from(context), container, false)
        return requireNotNull(_binding).root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
