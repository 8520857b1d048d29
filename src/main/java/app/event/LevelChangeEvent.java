package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import playback.Listenable;

/**
 * A quality switch: whether the level was picked automatically or by hand, why, and the new level
 * (null when the player did not name it).
 */
public final class LevelChangeEvent extends EventBase {
    public enum Mode { AUTO, MANUAL }

    public enum Reason { INITIAL, API, AUTO, UNKNOWN }

    public final Mode mode;
    public final Reason reason;
    @Nullable
    public final QualityLevel level;

    public LevelChangeEvent(@NonNull Listenable listenable, Mode mode, Reason reason, @Nullable QualityLevel level) {
        super(listenable);
        this.mode = mode;
        this.reason = reason;
        this.level = level;
    }
}
