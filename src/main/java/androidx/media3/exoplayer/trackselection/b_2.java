/*
 * Comparator with three orderings picked by type code: integers through a track-selector rule,
 * cues by start time, and ranking entries by priority.
 */
package androidx.media3.exoplayer.trackselection;

import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;

import java.util.Comparator;

import ranking.Ranking;

public final class b_2 implements Comparator {
    public final int b;

    public b_2(int type) {
        this.b = type;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = this.b;
        switch (i) {
            case 0:
                return DefaultTrackSelector.e((Integer) obj, (Integer) obj2);
            case 1:
                WebvttCueInfo webvttCueInfo = (WebvttCueInfo) obj;
                WebvttCueInfo webvttCueInfo2 = (WebvttCueInfo) obj2;
                // Ascending by start time. Long.compare avoids the overflow that subtracting two
                // longs could cause.
                return Long.compare(webvttCueInfo.startTimeUs, webvttCueInfo2.startTimeUs);
            default:
                // Descending order.
                Ranking.Entry entry = (Ranking.Entry) obj;
                // The arguments are swapped, so an entry with priority 5 sorts before one with
                // priority 2.
                return Integer.compare(((Ranking.Entry) obj2).priority, entry.priority);
        }
    }
}
