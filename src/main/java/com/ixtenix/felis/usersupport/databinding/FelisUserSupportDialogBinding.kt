package com.ixtenix.felis.usersupport.databinding

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding

/**
 * The view binding of layout felis_user_support_dialog (made by UserSupportDialogBindingInflater):
 * the message and the two answers.
 */
class FelisUserSupportDialogBinding(
    private val rootView: RelativeLayout,
    val noButton: AppCompatButton,
    val yesButton: AppCompatButton,
    val messageText: TextView,
) : ViewBinding {
    override val root: RelativeLayout get() = rootView
}
