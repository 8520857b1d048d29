/*
 * Shows the compliance progress indicator layout as a flagged dialog using the compliance theme.
 */
package app.compliance.ui

import android.app.Activity
import app.dialog2.FlaggedDialog
import com.ixtenix.talkingtomtimerush.R

class ComplianceProgressDialog(val activity:Activity)
    : FlaggedDialog(activity, R.style.Fls_CM_Theme)
{

    init
    {
        setContentView(R.layout.fls_compliance_progress_indicator)

    }

}
