package g.p.f.b.i.o;

import android.content.Context;

import com.my.target.common.MyTargetManager;

/**
 * The myTarget SDK's one holder (navidad's MytargetAdAdapterFactory hands {@link #c()} to each
 * adapter it builds): it starts the SDK once, with the application context, before the first load.
 */
public class MytargetSdk {

    private static MytargetSdk instance;

    /** Lazily created on first call; later calls return the same object. */
    public static MytargetSdk c() {
        if (instance == null) {
            instance = new MytargetSdk();
        }
        return instance;
    }

    public void initialize(Context context) {
        if (!MyTargetManager.isSdkInitialized()) {
            MyTargetManager.initSdk(context.getApplicationContext());
        }
    }
}
