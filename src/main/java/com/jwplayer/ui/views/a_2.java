/*
 * Dialog built from the cast disconnect layout: onCreate fills in the playing-on text with the
 * current device name and wires the disconnect and cancel views. Handler b calls the controller's
 * y.e() and then dismisses, while handler a only cancels.
 */
package com.jwplayer.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jwplayer.ui.casting.f_2;
import com.ixtenix.talkingtomtimerush.R;

public final class a_2 extends Dialog {
    /**
     * Controller given at construction; read in onCreate and b, and set to null once the window
     * detaches.
     */
    private f_2 a;

    public a_2(@NonNull Context context, f_2 controller) {
        super(context);
        this.a = controller;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.components_cast_disconnect_dialog);
        findViewById(R.id.cast_dialog_disconnect_tv).setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 2));
        findViewById(R.id.cast_dialog_cancel_tv).setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 2));
        // Falls back to the default device name when no cast device name is known
        String deviceName = (String) this.a.y.d().d();
        ((TextView) findViewById(R.id.cast_dialog_playing_on_tv)).setText(String.format(getContext().getResources().getString(com.jwplayer.ima.R.string.jwplayer_cast_playing_on), deviceName != null ? deviceName : getContext().getResources().getString(com.jwplayer.ima.R.string.jwplayer_cast_default_device_name)));
        Window window = getWindow();
        if (window != null) {
            // Color 0 is fully transparent and replaces the default window background.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private void a(View view) {
        cancel();
    }

    private void b(View view) {
        this.a.y.e();
        dismiss();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the controller reference on detach; b dereferences it, so it depends on running
        // before this.
        this.a = null;
    }

    /**
     * Static entry points that forward a view to the private handlers, callable from listener
     * objects outside the class.
     */
    public static void a(a_2 that, View v) {
        that.a(v);
    }

    public static void b(a_2 that, View v) {
        that.b(v);
    }
}
