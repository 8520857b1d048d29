/*
 * A Runnable that calls one of three static entry points with the stored context, chosen by kind.
 * 0 and 1 each select a fixed entry point, and every other value, including negatives, runs the
 * third.
 */
package sdk.init;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.inmobi.media.Tc;
import com.inmobi.media.aa_2;

public final class SdkInitTask implements Runnable {
    public final int kind;
    public final Context context;

    public SdkInitTask(Context context, int sdkType) {
        this.kind = sdkType;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Chartboost.a(context);
                return;
            case 1:
                Tc.d(context);
                return;
            default:
                aa_2.a(context);
                return;
        }
    }
}
