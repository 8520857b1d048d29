// Stand-in for media3's HLS media source (media3-exoplayer-hls 1.4.1 is not served; the build's
// other media3 modules are 1.4.1): the factory app/playback/PlayerHost builds its HLS branch with.
// It reads the item as a progressive stream through the given data source factory, so an HLS
// playlist reaches the player's listeners as a source error, as media the player can't read does.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

public final class HlsMediaSource {

    private HlsMediaSource() {
    }

    public static final class Factory {
        private final ProgressiveMediaSource.Factory progressive;

        public Factory(DataSource.Factory dataSourceFactory) {
            progressive = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        /** Kept for the real factory's callers; a progressive read has no chunks. */
        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            return this;
        }

        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            progressive.setDrmSessionManagerProvider(drmSessionManagerProvider);
            return this;
        }

        public MediaSource createMediaSource(MediaItem mediaItem) {
            return progressive.createMediaSource(mediaItem);
        }
    }
}
