package app.webbridge;

import java.util.List;

import app.cues.Cue;

public interface CueCallback {
    void onCuesLoaded(List<Cue> cues);

    /** Asks the web player for its cues; they come back through onCuesLoaded (app/player/ui/PlayerViewModel). */
    void requestCues();
}
