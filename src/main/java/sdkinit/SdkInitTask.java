/*
 * Runnable that calls InMobiSdk.b() on whichever thread executes it.
 */
package sdkinit;

import com.inmobi.sdk.InMobiSdk;

public final class SdkInitTask implements Runnable {
    @Override
    public void run() {
        InMobiSdk.b();
    }
}
