/*
 * Holds the activity and its content frame, which must be assigned before any read.
 */
package compliance.core

import android.widget.FrameLayout
import com.a11.compliance.core.renderer.ComplianceWebViewActivity

class ComplianceActivityHolder(
    val activity: ComplianceWebViewActivity,
) {
    lateinit var contentView: FrameLayout
}
