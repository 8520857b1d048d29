/*
 * Acts as one supplier whose kind, fixed at construction, decides what invoke builds. Kind 0 gives
 * an ad error mapper, 1 a bitmap codec built from service-style sources, 2 a timestamp formatter,
 * 3 and 4 values read from two other holders, and 5 a JSON codec for backup data. Any other kind
 * returns an empty full-screen load callback.
 */
package ads.admob;

import app.bitmap.BitmapCodec;
import app.bitmap.BitmapSource;
import app.backup.BackupSerializer;
import app.net.MoshiJsonCodec;

import com.ixtenix.felis.ads.FullScreenAds;
import com.ixtenix.felis.backup.TalkingBackupAgent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.ServiceConfigurationError;

public final class MiscSupplier implements d40.a_2 {
    /**
     * Values 0 to 5 each pick a specific product; every other value, including negatives, falls
     * through to the empty load callback.
     */
    public final int kind;

    public MiscSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            return new AdErrorMapper();
        }
        if (i == 1) {
            // statically resolved service lookup; no providers are registered
            Iterator it;
            try {
                it = Arrays.asList(new BitmapSource[0]).iterator();
            } catch (Throwable th) {
                // Any failure while building the iterator is rethrown as
                // ServiceConfigurationError, the error type a service loader raises.
                throw new ServiceConfigurationError(th.getMessage(), th);
            }
            return BitmapCodec.create(l40.n_2.U(l40.l_2.L(it)));
        }
        if (i == 2) {
            // Millisecond-precision pattern in the device locale; each call makes a new instance,
            // because SimpleDateFormat keeps mutable state.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }
        if (i == 3) {
            return h40.c_2.b.h();
        }
        if (i == 4) {
            return n30.e0_2.a;
        }
        if (i != 5) {
            return FullScreenAds.DefaultImpls.emptyOnLoad();
        }
        int backupVersion = TalkingBackupAgent.backupVersion;
        return new MoshiJsonCodec(new BackupSerializer());
    }
}
