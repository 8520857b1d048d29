/*
 * Comparator that orders video track infos by delegating each pair to a static comparison on the
 * track info type.
 */
package androidx.media3.exoplayer.trackselection;

import java.util.Comparator;

public final class VideoTrackInfoComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return DefaultTrackSelector.VideoTrackInfo.a((DefaultTrackSelector.VideoTrackInfo) obj, (DefaultTrackSelector.VideoTrackInfo) obj2);
    }
}
