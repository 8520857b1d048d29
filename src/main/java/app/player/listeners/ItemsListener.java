package app.player.listeners;

import androidx.annotation.NonNull;

import java.util.List;

import androidx.media3.common.text.Cue;

/**
 * Called with the complete cue list after each change; the argument is marked non-null.
 */
public interface ItemsListener {
    void onItemsChanged(@NonNull List<Cue> cues);
}
