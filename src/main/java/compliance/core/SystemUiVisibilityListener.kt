/*
 * Hides the system bars again after every visibility change; this throws if the holder's
 * contentView is not yet assigned.
 */
package compliance.core

import android.view.View

class SystemUiVisibilityListener(
    private val holder: ComplianceActivityHolder,
) :
    View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        configureSystemBars(holder.activity.window, holder.contentView)
    }
}
