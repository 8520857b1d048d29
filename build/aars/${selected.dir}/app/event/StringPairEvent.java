package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Path comes first and title second in the constructor. Swapping them compiles silently.
 */
public final class StringPairEvent extends EventBase {
    public final String newSubtitlePath;
    public final String newSubtitleTitle;

    public StringPairEvent(@NonNull Listenable listenable, @NonNull String newSubtitlePath, @NonNull String newSubtitleTitle) {
        super(listenable);
        this.newSubtitlePath = newSubtitlePath;
        this.newSubtitleTitle = newSubtitleTitle;
    }
}
