package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;

public final class IntentSenderFailureRunnable implements Runnable {
    public final ComponentActivity$a d;
    public final int b;
    public final IntentSender.SendIntentException c;

    public IntentSenderFailureRunnable(ComponentActivity$a owner, int requestCode, IntentSender.SendIntentException sendIntentException) {
        this.d = owner;
        this.b = requestCode;
        this.c = sendIntentException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A failed IntentSender launch is reported as result code 0 with the exception attached.
        Intent putExtra = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", this.c);
        this.d.a(this.b, 0, putExtra);
    }
}
