/*
 * Tints the image with a resource color while it is pressed and clears the tint otherwise,
 * rechecking on every drawable state change.
 */
package com.ixtenix.felis.ixbenia.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ixtenix.talkingtomtimerush.R

class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (drawableState.contains(android.R.attr.state_pressed)) {
            setColorFilter(resources.getColor(R.color.gw_design_close_tint))
        } else {
            // A transparent color filter leaves the image's pixels unchanged, which removes the
            // pressed tint.
            setColorFilter(Color.TRANSPARENT)
        }
    }
}
