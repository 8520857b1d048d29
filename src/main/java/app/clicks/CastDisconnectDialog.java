/*
 * Shows a dialog naming the cast device in use, with disconnect and cancel actions handed to
 * listener objects built with this dialog. The device name is read from the controller's
 * castSession when the dialog is created, and falls back to a default string resource when it is
 * null. The controller reference is dropped once the window detaches.
 */
package app.clicks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.applovin.impl.mediation.debugger.ui.testmode.b_2;
import com.ixtenix.talkingtomtimerush.R;

import callbacks.DialogCancelListener;
import app.player.ui.PlayerControlsViewModel;

public final class CastDisconnectDialog extends Dialog {

    public PlayerControlsViewModel castController;

    public CastDisconnectDialog(@NonNull Context context, PlayerControlsViewModel controller) {
        super(context);
        this.castController = controller;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.components_cast_disconnect_dialog);
        findViewById(R.id.cast_dialog_disconnect_tv).setOnClickListener(new b_2(this, 4));
        findViewById(R.id.cast_dialog_cancel_tv).setOnClickListener(new DialogCancelListener(this, 6));
        TextView deviceNameTextView = (TextView) findViewById(R.id.cast_dialog_playing_on_tv);
        String str = getContext().getResources().getString(R.string.jwplayer_cast_default_device_name);
        // This string is a format pattern, and the device name fills its placeholder.
        String raw = getContext().getResources().getString(R.string.jwplayer_cast_playing_on);
        String deviceName = (String) castController.castSession.getDevice().getValue();
        if (deviceName == null) {
            deviceName = str;
        }
        deviceNameTextView.setText(String.format(raw, deviceName));
        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog window background with a transparent one.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onCreate reads castController, so the dialog must be created before this clears it.
        this.castController = null;
    }

}
