package app.fullscreen;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class ProtectedDialog extends Dialog {
    public ProtectedDialog(Context context) {
        super(context);
    }

    public ProtectedDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void show() {
        Window window = getWindow();
        // Keep the dialog unfocusable while showing so the system bars stay hidden
        getWindow().setFlags(8, 8);
        SystemBarsKt.applyToWindow(window, window.getDecorView());
        super.show();
        getWindow().clearFlags(8);
    }
}
