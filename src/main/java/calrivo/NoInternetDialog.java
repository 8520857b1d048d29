/*
 * Dialog with the no-internet layout; a click on the view with id gw_no_conn_dialog_id dismisses
 * it.
 */
package calrivo;

import android.content.Context;

import com.ixtenix.talkingtomtimerush.R;

public class NoInternetDialog extends IxbeNiaDialog {

    public NoInternetDialog(Context context) {
        super(context);
        // The layout must be set before findViewById, which searches only the inflated content.
        setContentView(R.layout.gw_dialog_no_internet);
        findViewById(R.id.gw_no_conn_dialog_id).setOnClickListener(v -> dismiss());
    }
}
