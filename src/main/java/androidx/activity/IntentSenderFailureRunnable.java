/*
 * A posted task that reports a failed IntentSender launch back to its owner as an activity result
 * for the original request code.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;

public final class IntentSenderFailureRunnable implements Runnable {
    public final ComponentActivity$a owner;
    public final int requestCode;
    /**
     * Travels to the owner as a serializable extra of the result intent, not as a thrown
     * exception.
     */
    public final IntentSender.SendIntentException sendIntentException;

    public IntentSenderFailureRunnable(ComponentActivity$a owner, int requestCode, IntentSender.SendIntentException sendIntentException) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.sendIntentException = sendIntentException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A failed IntentSender launch is reported as result code 0 with the exception attached.
        Intent putExtra = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", this.sendIntentException);
        // Result code 0 equals Activity.RESULT_CANCELED, so the failure arrives in the same form
        // as a cancelled launch.
        this.owner.a(this.requestCode, 0, putExtra);
    }
}
