/*
 * Dialog that shows only the spinner layout and sets no click handler.
 */
package calrivo;

import android.content.Context;

import com.ixtenix.talkingtomtimerush.R;

public class SpinnerDialog extends IxbeNiaDialog {

    public SpinnerDialog(Context context) {
        super(context);
        setContentView(R.layout.gw_dialog_spinner);
    }
}
