/*
 * Activates the OMID SDK at most once and records the partner used for later sessions. activate
 * claims the initialized flag, checks a disabled setting, then posts the SDK activation through
 * AndroidUtils. The activated flag turns true only when that posted work succeeds.
 */
package app.media;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.appodeal.Omid;
import com.iab.omid.library.appodeal.adsession.Partner;

import util.AndroidUtils;
import util.ErrorLogger;

import io.bidmachine.ExtraParamsManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OmidManager {

    @Nullable
    public static Partner partner;
    @NonNull
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    @NonNull
    public static final AtomicBoolean activated = new AtomicBoolean(false);

    public static void activate(@NonNull final Context context) {
        // The flag is claimed before any check, so a disabled setting or a failed activation is
        // never retried by later calls.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        boolean disabled = ExtraParamsManager.get()
                .getInternalDataRetriever(appContext)
                .a("cylalix_disabled", false);
        if (disabled) {
            return;
        }
        AndroidUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Omid.isActive()) {
                        // If OMID is already active, partner stays null and activated stays false.
                        return;
                    }
                    Omid.activate(appContext);
                    Omid.updateLastActivity();
                    partner = Partner.createPartner("SamplePartner", "1.5.5");
                    activated.set(true);
                } catch (Throwable th) {
                    ErrorLogger.log(th);
                }
            }
        });
    }
}
