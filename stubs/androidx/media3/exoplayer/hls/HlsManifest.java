// Stand-in for media3's HLS manifest (media3-exoplayer-hls 1.4.1 is not served; see HlsMediaSource
// beside it): the object an HLS timeline carries, whose media playlist
// app/collections/HlsMetadataHandler reads (called members only). The HlsMediaSource stand-in plays
// an item as a progressive stream, so no timeline carries one here.
package androidx.media3.exoplayer.hls;

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;

public final class HlsManifest {
    public final HlsMediaPlaylist mediaPlaylist;

    public HlsManifest(HlsMediaPlaylist mediaPlaylist) {
        this.mediaPlaylist = mediaPlaylist;
    }
}
