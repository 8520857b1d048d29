package app.webbridge;

import java.util.List;

import app.cues.Cue;

public interface CueCallback {
    void onCuesLoaded(List<Cue> cues);
}
