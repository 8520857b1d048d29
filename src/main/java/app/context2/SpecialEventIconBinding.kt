/*
 * Implements the changeable-icon binding by passing each enable or disable request, with the
 * stored context, to AppIconManager.
 */
package app.context2

import android.content.Context
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import icon.AppIconManager

class SpecialEventIconBinding(private val appContext: Context) : ChangeableIconBinding {

    override fun setSpecialEventAppIconEnabled(enabled: Boolean) {
        AppIconManager.setSpecialEventIconEnabled(appContext, enabled)
    }
}
