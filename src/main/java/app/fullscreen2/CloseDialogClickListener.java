/*
 * Dialog button listener that runs the onConfirm function and then calls onPause on the given
 * FullscreenRendererActivity.
 */
package app.fullscreen2;

import android.content.DialogInterface;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

import kotlin.jvm.functions.Function0;

public final class CloseDialogClickListener implements DialogInterface.OnClickListener {

    public final Function0 onConfirm;
    public final FullscreenRendererActivity activity;

    public CloseDialogClickListener(FullscreenRendererActivity activity, Function0 onConfirm) {
        this.onConfirm = onConfirm;
        this.activity = activity;
    }

    /**
     * The button index i is ignored, so every button of the dialog triggers the same action.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        FullscreenRendererActivity.Companion companion2 = FullscreenRendererActivity.Companion;
        onConfirm.invoke();
        activity.onPause();
    }
}
