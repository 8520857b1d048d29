/*
 * Function picked by type code. Code 0 rebuilds a track-selection override from a Bundle; any
 * other code casts the input to a Track and returns it unchanged.
 */
package androidx.media3.exoplayer.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;

public final class SelectionOverrideFunction implements Function {
    public final int b;

    public SelectionOverrideFunction(int i) {
        this.b = i;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        int i = this.b;
        switch (i) {
            case 0:
                return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) obj);
            default:
                return (Track) obj;
        }
    }
}
