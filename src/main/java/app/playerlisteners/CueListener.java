/*
 * Callback receiving the current list of ExoPlayer text cues, declared non-null.
 */
package app.playerlisteners;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

public interface CueListener {
    void onCues(@NonNull List<Cue> cues);
}
