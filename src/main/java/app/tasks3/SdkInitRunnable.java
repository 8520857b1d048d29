/*
 * Wraps one of four no-argument static calls as a Runnable, chosen by kind: 0 calls gb_2.e, 1
 * InMobiSdk.b, 2 f_2.j, and 3 or any other value StartupJob.execute. The four static instances
 * cover each kind so one instance per kind can be shared.
 */
package app.tasks3;

import com.inmobi.media.gb_2;
import com.inmobi.sdk.InMobiSdk;
import com.jwplayer.webview.setup.f_2;

import startup.StartupJob;

public final class SdkInitRunnable implements Runnable {
    public final int kind;
    public static final SdkInitRunnable KIND_ZERO = new SdkInitRunnable(0);
    public static final SdkInitRunnable KIND_ONE = new SdkInitRunnable(1);
    public static final SdkInitRunnable KIND_TWO = new SdkInitRunnable(2);
    public static final SdkInitRunnable KIND_THREE = new SdkInitRunnable(3);

    public SdkInitRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> gb_2.e();
            case 1 -> InMobiSdk.b();
            case 2 -> f_2.j();
            default -> StartupJob.execute();
        }
    }
}
