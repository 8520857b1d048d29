/*
 * Binding for a dialog buttons layout. It keeps the root LinearLayout in buttonsRoot and returns
 * it from getRoot, typed as View as the ViewBinding interface requires.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

public final class DialogButtonsBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final LinearLayout buttonsRoot;

    public DialogButtonsBinding(@NonNull LinearLayout rootView,
                                @NonNull AppCompatButton buttonNegative,
                                @NonNull AppCompatButton buttonPositive,
                                @NonNull Space controlDialogButtonsGap,
                                @NonNull LinearLayout controlDialogButtonsRoot,
                                @NonNull TextView textDetail,
                                @NonNull TextView textTitle) {
        this.buttonsRoot = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return buttonsRoot;
    }
}
