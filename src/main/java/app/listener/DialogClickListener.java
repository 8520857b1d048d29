/*
 * Dialog click listener whose behaviour is chosen by kind: kind 0 treats target as a JsResult and
 * hands it, the dialog and the clicked button to Ua.a; any other kind casts target to
 * FullscreenRendererActivity and calls its onResume.
 */
package app.listener;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.Ua;
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * obj must match kind, a JsResult for 0 and a FullscreenRendererActivity otherwise, or onClick
     * throws ClassCastException.
     */
    public DialogClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Ua.a((JsResult) target, dialogInterface, i);
                return;
            default:
                ((FullscreenRendererActivity) target).onResume();
                return;
        }
    }
}
