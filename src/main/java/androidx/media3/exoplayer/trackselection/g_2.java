/*
 * Comparator picked by type code. Code 0 compares two lists of selections; any other code compares
 * two video track infos. Both delegate to static methods on the track info type.
 */
package androidx.media3.exoplayer.trackselection;

import java.util.Comparator;
import java.util.List;

public final class g_2 implements Comparator {
    public final int b;

    public g_2(int type) {
        this.b = type;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = this.b;
        switch (i) {
            case 0:
                return DefaultTrackSelector.VideoTrackInfo.compareSelections((List) obj, (List) obj2);
            default:
                return DefaultTrackSelector.VideoTrackInfo.b((DefaultTrackSelector.VideoTrackInfo) obj, (DefaultTrackSelector.VideoTrackInfo) obj2);
        }
    }
}
