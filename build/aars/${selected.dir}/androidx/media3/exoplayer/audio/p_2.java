package androidx.media3.exoplayer.audio;

import android.adservices.measurement.DeletionRequest;

public final class p_2 {
    public static DeletionRequest.Builder c() {
        return new DeletionRequest.Builder();
    }
}
