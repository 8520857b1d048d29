/*
 * Turns a player Caption into a Media3 SubtitleConfiguration for a sideloaded subtitle file. It
 * takes the URI, ID suffix, MIME type, selection flag and label from the caption's fields.
 */
package app.player3;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;

import com.jwplayer.api.b.a.h_2;
import com.jwplayer.pub.api.media.captions.Caption;

/**
 * Mapper utility class that maps caption models between Media3 and :player
 */
public final class CaptionMapper {

    public static MediaItem.SubtitleConfiguration toSubtitleTrack(@NonNull Caption caption) {
        final MediaItem.SubtitleConfiguration.Builder subtitleTrackBuilder =
                new MediaItem.SubtitleConfiguration.Builder(Uri.parse(caption.b));
        subtitleTrackBuilder.setId("SIDELOADED" + h_2.d(caption));

        // The MIME type is guessed from substrings of the caption URL, checked in order. For
        // example, "subs/en.vtt" gives text/vtt and "a.dfxp" gives TTML. A URL that matches none
        // of them, or is empty, leaves the type as an empty string.
        String mimeType = "";
        final String contentType = caption.b;
        if (contentType != null && !contentType.isEmpty()) {
            if (contentType.contains(".vtt")) {
                mimeType = "text/vtt";
            } else if (contentType.contains(".srt") || contentType.contains(".txt")) {
                mimeType = "application/x-subrip";
            } else if (contentType.contains(".xml") || contentType.contains(".dfxp")) {
                mimeType = "application/ttml+xml";
            }
        }

        subtitleTrackBuilder.setMimeType(mimeType);

        final Boolean isDefault = caption.e;
        // 1 marks the default track, 4 an auto-selectable one
        final int flag = (isDefault != null ? isDefault : false) ? 1 : 4;
        subtitleTrackBuilder.setSelectionFlags(flag);

        // caption.d becomes the display label, while the language is set to null.
        final String language = caption.d;
        subtitleTrackBuilder.setLabel(language);
        subtitleTrackBuilder.setLanguage(null);

        return subtitleTrackBuilder.build();
    }
}
