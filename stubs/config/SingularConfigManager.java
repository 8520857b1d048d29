// Stand-in for the player SDK's player-config JSON parser: a player setup ("playlist",
// "advertising", "useTextureView", "autostart") to a PlayerConfig. Playlist items go through the SDK's playlist
// JSON helper; an "advertising" block turns client-side ads on.
package config;

import com.jwplayer.api.b.a.t_2;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingularConfigManager {
    private final t_2 playlistParser;

    public SingularConfigManager(t_2 playlistParser) {
        this.playlistParser = playlistParser;
    }

    public PlayerConfig parse(JSONObject json) throws JSONException {
        PlayerConfig.Builder builder = new PlayerConfig.Builder();
        JSONArray playlist = json.optJSONArray("playlist");
        if (playlist != null) {
            builder.k = playlistParser.a(playlist);
        }
        if (json.optJSONObject("advertising") != null) {
            builder.o = new a_2();
        }
        builder.s = json.optBoolean("useTextureView", false);
        builder.autostart = json.optBoolean("autostart", false);
        return builder.build();
    }
}
