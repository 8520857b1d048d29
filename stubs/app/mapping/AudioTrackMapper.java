// Stand-in for the player SDK's audio-track JSON helper (app.mapping.AudioTrackMapper; no file of the
// tree holds it): an audio track to the JSON the web player reads ("name", "language", "codec",
// "defaulttrack", "autoselect"), the fields of the SDK's AudioTrack in order.
package app.mapping;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioTrackMapper {
    public JSONObject toJson(AudioTrack track) throws JSONException {
        return new JSONObject()
                .putOpt("name", track.b)
                .putOpt("language", track.c)
                .putOpt("codec", track.d)
                .put("defaulttrack", track.e)
                .put("autoselect", track.f);
    }
}
