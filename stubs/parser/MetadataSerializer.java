// Stand-in for the player SDK's metadata JSON writer (parser.MetadataSerializer): the metadata's
// format details under their own names, as the web player reads them (ID3 frames are not sent).
package parser;

import com.jwplayer.pub.api.media.meta.Metadata;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetadataSerializer {
    private MetadataSerializer() {
    }

    /** A non-finite frame rate cannot be written as JSON and throws IllegalArgumentException. */
    public static JSONObject toJson(Metadata metadata) {
        try {
            return new JSONObject()
                    .put("videoBitrate", metadata.videoBitrate)
                    .put("frameRate", metadata.frameRate)
                    .put("height", metadata.height)
                    .put("width", metadata.width)
                    .putOpt("videoId", metadata.videoId)
                    .putOpt("videoMimeType", metadata.videoMimeType)
                    .put("audioChannels", metadata.audioChannels)
                    .put("audioSamplingRate", metadata.audioSamplingRate)
                    .put("audioBitrate", metadata.audioBitrate)
                    .putOpt("language", metadata.language)
                    .putOpt("audioMimeType", metadata.audioMimeType);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
