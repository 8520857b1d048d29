// Stand-in for the player SDK's audio-track JSON reader (parsers.AudioTrackParser; no file of the tree
// holds it): a track of the page's audio-tracks event to the SDK's AudioTrack, from the keys the
// native side writes a track under (stubs/app/mapping/AudioTrackMapper).
package parsers;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import org.json.JSONObject;

public class AudioTrackParser {
    public static AudioTrack parse(JSONObject json) {
        return new AudioTrack(json.optString("name", null), json.optString("language", null),
                json.optString("codec", null), json.optBoolean("defaulttrack", false), json.optBoolean("autoselect", false));
    }
}
