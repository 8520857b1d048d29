/*
 * Dialog base with the app's custom style that stops a second show while any instance is marked
 * shown. A static SHOWN flag is set after a successful show and cleared on dismiss. System-bar
 * settings are applied before showing and again each time the window gains focus.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.fullscreen.SystemBarsKt;

import com.ixtenix.talkingtomtimerush.R;

import ui.Logger2;
import ui.NameInterner;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseUiDialog extends Dialog {
    public static final Logger2 LOG = NameInterner.intern("UIDialog");
    public static final AtomicBoolean SHOWN = new AtomicBoolean(false);

    public BaseUiDialog(Context context) {
        super(context, R.style.UICustomDialog);
    }

    @Override // android.app.Dialog
    public final void dismiss() {
        super.dismiss();
        SHOWN.set(false);
    }

    @Override // android.app.Dialog
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            Window window = getWindow();
            SystemBarsKt.applyToWindow(window, window.getDecorView());
        }
    }

    @Override // android.app.Dialog
    public final void show() {
        // The check and the later set are separate steps, so the flag guards sequential calls.
        AtomicBoolean atomicBoolean = SHOWN;
        if (atomicBoolean.get()) {
            return;
        }
        getWindow().setFlags(8, 8);
        Window window = getWindow();
        SystemBarsKt.applyToWindow(window, window.getDecorView());
        // If super.show throws, the exception is dropped and SHOWN stays false, so a later show
        // can retry; the flag is still cleared.
        try {
            super.show();
            atomicBoolean.set(true);
        } catch (Exception unused) {
        }
        getWindow().clearFlags(8);
    }
}
