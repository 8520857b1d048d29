package mp4

import androidx.media3.common.Format

/**
 * A track written to an MP4 file.
 */
class Mp4Track(val track: Track) {
    class Track(val format: Format)
}
