package calrivo;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import app.immersive.ImmersiveUtils;
import app.init.LoggerHolder;
import com.ixtenix.talkingtomtimerush.R;

import java.util.Objects;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Base for the game-wall dialogs, so they all share the style and the window decor handling.
 */
public class IxbeNiaDialog extends Dialog {

    public static final Marker marker = MarkerFactory.getMarker("GWDialog");

    public IxbeNiaDialog(Context context) {
        super(context, R.style.IxbeNiaCustomDialog);
    }

    /**
     * Reapplies the window decor setup each time the dialog regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only regaining focus reapplies the setup; losing focus leaves the window unchanged.
        if (hasFocus) {
            Window window = getWindow();
            ImmersiveUtils.setupWindowInsets(window, window.getDecorView());
        }
    }

    @Override
    public void show() {

        /**
         * Set the dialog to not focusable while it is being shown.
         */
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        /**
         * Apply the window decor setup before showing.
         */
        Window window = getWindow();
        // Applied before super.show() so the window is added with this setup already in place.
        ImmersiveUtils.setupWindowInsets(window, window.getDecorView());

        // Any exception from super.show() is swallowed here. Callers never see it, and the flag
        // below is still cleared.
        try {
            super.show();
        } catch (Exception e) {
            Objects.requireNonNull(LoggerHolder.getLogger());
        }

        /**
         * Set the dialog to focusable again.
         */
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
