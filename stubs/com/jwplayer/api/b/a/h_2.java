// Stand-in for the player SDK's track parser: one track of a playlist item's JSON ("file",
// "kind", "label", "default") to a Caption and back; d() gives the id a sideloaded track is known by.
package com.jwplayer.api.b.a;

import com.jwplayer.pub.api.media.captions.Caption;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import pe.CaptionKind;

public class h_2 {
    public h_2(int kind) {
    }

    /** As app/setup/PlayerFactory builds it. */
    public h_2() {
    }

    /** The id of a sideloaded track: the same file and label give the same id. */
    public static String d(Caption caption) {
        return Integer.toHexString((caption.b + "|" + caption.d).hashCode());
    }

    public Caption a(JSONObject json) {
        Caption.Builder builder = new Caption.Builder();
        builder.a = json.optString("file", null);
        String kind = json.optString("kind", null);
        builder.b = kind == null ? null : CaptionKind.valueOf(kind.toUpperCase(Locale.US));
        builder.c = json.optString("label", null);
        builder.d = json.has("default") ? json.optBoolean("default") : null;
        return new Caption(builder);
    }

    public JSONObject b(Caption caption) throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("file", caption.b);
        json.put("kind", caption.a().name().toLowerCase(Locale.US));
        json.putOpt("label", caption.d);
        json.putOpt("default", caption.e);
        return json;
    }
}
