/*
 * Each call of c returns a new, unconfigured DeletionRequest.Builder.
 */
package androidx.media3.exoplayer.audio;

import android.adservices.measurement.DeletionRequest;

public final class DeletionRequestBuilders {
    public static DeletionRequest.Builder c() {
        return new DeletionRequest.Builder();
    }
}
