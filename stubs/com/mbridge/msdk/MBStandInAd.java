// Stand-in for the Mintegral (MBridge) ad SDK's ad loading and display (the SDK is not served by a
// registry), shared by its handlers: a unit (or a bid's token) fills, on the main thread, once the
// SDK is initialized, and a loaded ad shows once as the plain ad (stubs/adstandin) in the context
// the SDK was started with.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adstandin.PlainAd;
import kotlin.Unit;

public final class MBStandInAd {
    private MBStandInAd() {
    }

    public interface Fill {
        void loaded();

        void failed(String message);
    }

    /** Fills for a non-empty [unitId] (or bid token) once the SDK has started. */
    public static void load(String unitId, Fill fill) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MBridgeSDK.context == null) {
                fill.failed("The SDK is not initialized.");
            } else if (unitId == null || unitId.isEmpty()) {
                fill.failed("No fill.");
            } else {
                fill.loaded();
            }
        });
    }

    /** Shows the plain full-screen ad: [shown] as it is on screen, [clicked] for a tap, [closed] as it ends. */
    public static void show(Runnable shown, Runnable clicked, Runnable closed) {
        Context context = MBridgeSDK.context;
        PlainAd.showFullScreen(context, "Mintegral",
                () -> { shown.run(); return Unit.INSTANCE; },
                () -> { clicked.run(); return Unit.INSTANCE; },
                () -> { closed.run(); return Unit.INSTANCE; });
    }
}
