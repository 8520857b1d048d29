/*
 * BaseUiDialog subclass with a public messageView field that its own constructor does not assign.
 */
package app.dialog3;

import android.content.Context;
import android.widget.TextView;

import app.dialog.BaseUiDialog;

public final class MessageDialog extends BaseUiDialog {
    public TextView messageView;

    public MessageDialog(Context context) {
        super(context);
    }
}
