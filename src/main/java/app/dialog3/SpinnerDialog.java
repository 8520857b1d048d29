/*
 * BaseUiDialog whose constructor sets the gw_dialog_spinner layout as its content immediately
 * after the base constructor.
 */
package app.dialog3;

import android.content.Context;

import app.dialog.BaseUiDialog;

import com.ixtenix.talkingtomtimerush.R;

public final class SpinnerDialog extends BaseUiDialog {
    public SpinnerDialog(Context context) {
        super(context);
        setContentView(R.layout.gw_dialog_spinner);
    }
}
