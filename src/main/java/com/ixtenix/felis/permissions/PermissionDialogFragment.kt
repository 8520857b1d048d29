/*
 * Shows a permission dialog built from navigation arguments and reports the user's choice as a
 * navigation result: 1 for the positive button and 2 for cancel. A zero resource id in the
 * arguments hides the matching button or icon. Result 2 is set in onCreate, so closing the dialog
 * without pressing a button still reports 2.
 */
package com.ixtenix.felis.permissions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.ixtenix.talkingtomtimerush.R
import com.ixtenix.talkingtomtimerush.databinding.FlsPermissionDialogBinding
import app.callbacks4.PermissionDialogFragmentArgs
import app.navigation2.getNavigation

class PermissionDialogFragment : DialogFragment() {
    private val args by navArgs<PermissionDialogFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reported as dismissed unless a button sets another result
        getNavigation().setResult(2)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBinding = FlsPermissionDialogBinding.inflate(layoutInflater)
        val root = dialogBinding.root
        val btnCancel = dialogBinding.btnCancel
        val btnGoToSettings = dialogBinding.btnPositive
        val imgIcon = dialogBinding.imgIcon
        val tvText = dialogBinding.tvText

        if (args.positiveButtonId != 0) {
            btnGoToSettings.setText(args.positiveButtonId)
            btnGoToSettings.setOnClickListener {
                getNavigation().setResult(1)
                getNavigation().canNavigateBack()
            }
        } else btnGoToSettings.isGone = true

        if (args.cancelButtonId != 0) {
            btnCancel.setText(args.cancelButtonId)
            btnCancel.setOnClickListener {
                getNavigation().setResult(2)
                getNavigation().canNavigateBack()
            }
        } else btnCancel.isGone = true

        if (args.iconDrawableId != 0) imgIcon.setImageResource(args.iconDrawableId)
        else {
            // With no icon, the text's top padding is replaced by the dialog spacing dimension.
            imgIcon.isGone = true
            tvText.setPadding(
                tvText.paddingLeft,
                resources.getDimensionPixelOffset(R.dimen.fls_permission_dialog_text_spacing),
                tvText.paddingRight,
                tvText.paddingBottom
            )
        }

        tvText.setText(args.textId)

        return AlertDialog.Builder(requireContext())
            .setView(root)
            .create()
            .also {
                // Back presses and outside taps close the dialog only when a cancel button exists;
                // with cancelButtonId 0, the positive button is the only way out.
                isCancelable = args.cancelButtonId != 0
                // A transparent window background lets only the inflated layout's own background
                // show.
                it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
