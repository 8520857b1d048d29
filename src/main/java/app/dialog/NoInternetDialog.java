/*
 * Dialog showing the no-internet layout; a click on its ui_no_conn_dialog_id view goes to a
 * ControlClickHandler built with this dialog and 1.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import ads.callbacks.ControlClickHandler;

import com.ixtenix.talkingtomtimerush.R;

public final class NoInternetDialog extends BaseUiDialog {

    public NoInternetDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        setContentView(R.layout.fls_ui_no_internet_dialog);
        findViewById(R.id.ui_no_conn_dialog_id).setOnClickListener(new ControlClickHandler(this, 1));
    }
}
