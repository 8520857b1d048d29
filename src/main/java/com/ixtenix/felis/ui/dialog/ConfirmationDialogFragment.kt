/*
 * Builds a confirmation dialog from navigation arguments: it inflates a layout, finds each
 * required child view, fills the title and message, and sets up zero, one or two buttons. A button
 * whose text argument equals the string "Destination.DEFAULT_VALUE" is hidden along with the
 * spacer. The whole button row is hidden when neither button remains. Clicking a shown button
 * passes result 1 (positive) or 2 (negative) to getNavigation().setResult and then dismisses.
 */
package com.ixtenix.felis.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import app.dialog.ConfirmationDialogFragmentArgs
import app.navigation2.getNavigation
import com.ixtenix.talkingtomtimerush.R

class ConfirmationDialogFragment : DialogFragment() {
    private val args: ConfirmationDialogFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with a null parent because the AlertDialog becomes its container once the view
        // is set.
        val contentView =
            layoutInflater.inflate(
                R.layout.fls_ui_confirmation_dialog,
                null,
                false
            )

        // Same failure a generated view binding reports for an absent child view
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(id)))

        // Each lookup throws at once if the layout lacks the ID, so a renamed view fails when the
        // dialog is created.
        val btnNegative: AppCompatButton =
            ViewBindings.findChildViewById<AppCompatButton>(contentView, R.id.btn_negative)
                ?: throw missingView(R.id.btn_negative)
        val btnPositive: AppCompatButton =
            ViewBindings.findChildViewById<AppCompatButton>(contentView, R.id.btn_positive)
                ?: throw missingView(R.id.btn_positive)
        val buttonSpace: Space =
            ViewBindings.findChildViewById<Space>(contentView, R.id.button_space)
                ?: throw missingView(R.id.button_space)
        val buttonsContainer: LinearLayout =
            ViewBindings.findChildViewById<LinearLayout>(contentView, R.id.buttons_container)
                ?: throw missingView(R.id.buttons_container)
        val tvMessage: TextView =
            ViewBindings.findChildViewById<TextView>(contentView, R.id.tv_message)
                ?: throw missingView(R.id.tv_message)
        val tvTitle: TextView =
            ViewBindings.findChildViewById<TextView>(contentView, R.id.tv_title)
                ?: throw missingView(R.id.tv_title)
        // The root itself is cast, so the layout's top-level element must be a LinearLayout or
        // this throws ClassCastException.
        val rootLayout = contentView as LinearLayout

        tvTitle.text = args.title
        tvMessage.text = args.message

        // takeIf maps the sentinel to null, so the let sees null exactly when no positive text was
        // passed.
        args.positiveButton.takeIf { it != "Destination.DEFAULT_VALUE" }.let { positiveButtonText ->
            if (positiveButtonText != null) {
                btnPositive.text = positiveButtonText
                btnPositive.setOnClickListener { getNavigation().setResult(1); dismiss() }
            } else {
                btnPositive.visibility = View.GONE
                // The spacer separates the two buttons, so it goes whenever either button is
                // hidden.
                buttonSpace.visibility = View.GONE
            }
        }

        args.negativeButton.takeIf { it != "Destination.DEFAULT_VALUE" }.let { negativeButtonText ->
            if (negativeButtonText != null) {
                btnNegative.text = negativeButtonText
                btnNegative.setOnClickListener { getNavigation().setResult(2); dismiss() }
            } else {
                btnNegative.visibility = View.GONE
                buttonSpace.visibility = View.GONE
            }
        }

        // Only the branches above set GONE, so this holds only when both texts were the sentinel.
        // For example, positive "OK" with a sentinel negative keeps the row with one button.
        if (btnPositive.visibility != View.VISIBLE && btnNegative.visibility != View.VISIBLE) {
            buttonsContainer.visibility = View.GONE
        }

        return AlertDialog.Builder(requireContext())
            .setView(rootLayout)
            .create()
            .apply {
                isCancelable = args.isCancelable
                // Replaces the window's default background, so only the inflated layout's own
                // drawing shows.
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
