/*
 * Packs two captured objects and a variant number into one Consumer, so a single class can stand
 * for several callbacks; accept casts the captured objects and its argument to the types its
 * variant expects and hands them on.
 */
package ads.consumers;

import android.os.Handler;

import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VerificationParser;

import java.util.List;
import java.util.Objects;

import scheduling.PendingRemovalTask;

public final class ConsumerAdapter implements Consumer {
    // Selects which of the bundled consumer bodies runs in accept()
    public final int variant;
    /**
     * What first and second hold depends on variant; a pairing that does not match the variant
     * fails with ClassCastException in accept.
     */
    public final Object first;
    public final Object second;

    public ConsumerAdapter(Object obj, Object obj2, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void accept(Object obj) {
        // Variant 1 cancels a pending Runnable on the captured Handler; variant 0 and every other
        // value forward to static helpers, so an unknown variant falls to the parser branch.
        switch (this.variant) {
            case 0:
                SmaatoSdkViewDelegate.a((SmaatoSdkViewDelegate) this.first, (AdContentView) this.second, (Boolean) obj);
                return;
            case 1: {
                PendingRemovalTask task = (PendingRemovalTask) this.first;
                Handler handler = (Handler) this.second;
                Runnable runnable = (Runnable) obj;
                Objects.requireNonNull(task);
                handler.removeCallbacks(runnable);
                // Cleared after removeCallbacks so the task no longer holds the runnable that was
                // just cancelled.
                task.scheduledRunnable = null;
                return;
            }
            default:
                VerificationParser.c((Verification.Builder) this.first, (List) this.second, (ParseResult) obj);
                return;
        }
    }
}
