/*
 * Inflates the permission dialog layout with no parent and looks up its four child views by id,
 * failing at once when any of them is missing.
 */
package com.ixtenix.talkingtomtimerush.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.talkingtomtimerush.R

/**
 * The views of layout fls_permission_dialog that the permission dialog binds.
 */
class FlsPermissionDialogBinding private constructor(
    override val root: LinearLayout,
    val btnCancel: Button,
    val btnPositive: Button,
    val imgIcon: ImageView,
    val tvText: TextView,
) : ViewBinding {
    companion object {
        fun inflate(inflater: LayoutInflater): FlsPermissionDialogBinding {
            // With a null parent and attachToRoot false, the call returns the layout's own root
            // view, so the cast fails if that root is not a LinearLayout.
            val root = inflater.inflate(R.layout.fls_permission_dialog, null, false) as LinearLayout
            // Throws with the missing id's resource name, so inflate never returns a binding that
            // holds a null view.
            fun <T : android.view.View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return FlsPermissionDialogBinding(root, find(R.id.btn_cancel), find(R.id.btn_positive), find(R.id.img_icon), find(R.id.tv_text))
        }
    }
}
