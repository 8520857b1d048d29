package androidx.lifecycle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.cues.Cue;
import app.webbridge.CueBridge;
import app.webbridge.CueCallback;

/**
 * A merged lambda group (kind, target, argument) of which this file holds one case: 29, posted by
 * CueBridge.getCues with the JSON the page hands back for the cues app/player/control/PlayerPresenter
 * sent it (an array of {begin, end, text, cueType} objects, null where it had no cue): the cues are
 * read in order and each of the bridge's cue subscribers (CueCallback) gets the list. A null entry
 * is skipped; JSON that does not parse leaves the subscribers untold. No other case stands in any
 * file.
 */
public final class CuesLoadedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CuesLoadedRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 29:
                List<Cue> cues = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray((String) this.argument);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject cue = array.optJSONObject(i);
                        if (cue != null) {
                            cues.add(new Cue(cue.getString("begin"), cue.optString("end", null),
                                    cue.optString("text", null), cue.optString("cueType", null)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                for (Object subscriber : new ArrayList<>(((CueBridge) this.target).listeners)) {
                    ((CueCallback) subscriber).onCuesLoaded(cues);
                }
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
