package com.ixtenix.felis.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment

/**
 * A spinner-only dialog that the user can never dismiss and that hides the system bars.
 */
class ProgressDialogFragment : DialogFragment() {
    private var progressBar: ProgressBar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val progressBar = ProgressBar(
            activity,
            null,
            android.R.attr.progressBarStyleLarge,
        )

        // Kept so onPause can reach the spinner after the dialog has been built.
        this.progressBar = progressBar

        return AlertDialog.Builder(requireContext())
            .setView(progressBar)
            .create()
            .apply {
                isCancelable = false
                window?.let { window ->
                    window.setBackgroundDrawableResource(android.R.color.transparent)

                    WindowInsetsControllerCompat(window, window.decorView).let {
                        // System bars stay hidden while this dialog is up; a swipe shows them only
                        // briefly.
                        it.hide(
                            WindowInsetsCompat.Type.systemBars(),
                        )
                        it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                }
            }
    }

    override fun onPause() {
        super.onPause()
        // Skipped while the fragment is being removed; otherwise the spinner is redrawn 200 ms
        // after pause.
        if (!isRemoving) {
            progressBar?.let { bar ->
                bar.postDelayed({
                    bar.invalidate()
                }, 200L)
            }
        }
    }
}
