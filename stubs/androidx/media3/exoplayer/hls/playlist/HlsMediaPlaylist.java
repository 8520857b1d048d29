// Stand-in for media3's HLS media playlist (media3-exoplayer-hls 1.4.1 is not served; see
// androidx.media3.exoplayer.hls.HlsMediaSource): the playlist's start time in microseconds and its
// tag lines, the members app/collections/HlsMetadataHandler reads.
package androidx.media3.exoplayer.hls.playlist;

import java.util.List;

public final class HlsMediaPlaylist {
    public final long startTimeUs;
    public final List<String> tags;

    public HlsMediaPlaylist(long startTimeUs, List<String> tags) {
        this.startTimeUs = startTimeUs;
        this.tags = tags;
    }
}
