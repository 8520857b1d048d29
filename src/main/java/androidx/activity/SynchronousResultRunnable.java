/*
 * Delivers one activity result to the callback that the owner's registry has recorded for a
 * request code, or stores the result for later when no callback is present.
 */
package androidx.activity;

import contracts.ActivityResultContract;
import results.Callback;
import results.ResultRegistry;

import java.io.Serializable;

public final class SynchronousResultRunnable implements Runnable {
    public final ComponentActivity$a owner;
    public final int requestCode;
    public final ActivityResultContract.Result result;

    public SynchronousResultRunnable(ComponentActivity$a owner, int requestCode, ActivityResultContract.Result result) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Serializable value = this.result.value;
        ResultRegistry registry = this.owner;
        // An unknown request code yields no key, and the result is then discarded without any
        // effect.
        String key = (String) registry.requestCodeToKey.get(this.requestCode);
        if (key != null) {
            ResultRegistry.Entry entry = (ResultRegistry.Entry) registry.keyToEntry.get(key);
            if (entry != null) {
                Callback callback = entry.callback;
                if (callback != null) {
                    // The callback runs only if the key was still pending. Removing the key means
                    // a second delivery for the same key finds it gone and is dropped.
                    if (registry.pendingCallbacks.remove(key)) {
                        callback.onActivityResult(value);
                        return;
                    }
                    return;
                }
            }
            // With no entry or no callback, the key stops counting as launched and the value is
            // kept in pendingResults under that key.
            registry.launchedKeys.remove(key);
            registry.pendingResults.put(key, value);
        }
    }
}
