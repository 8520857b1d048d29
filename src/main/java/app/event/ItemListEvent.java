/*
 * Ad-related event built around an AdPosition, with the player state before and after, a time
 * value and optional position text, category list and duration.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.adtype.AdPosition;
import playback.Listenable;

public final class ItemListEvent extends EventBase {
    public final AdPosition adPosition;
    public final ArrayList category;
    /**
     * Boxed so it can hold null when no duration is given; unboxing a null value throws
     * NullPointerException.
     */
    public final Integer duration;
    public final int endPlayerState;
    public final String positionMod;
    public final int start;
    public final int timeMod;
    /** The ad's title ("adtitle"), or null; app/player/parse/AdEventParser sets it after building the event. */
    public String title;

    public ItemListEvent(@NonNull Listenable listenable, @NonNull AdPosition adPosition, @Nullable String positionMod, @NonNull int timeMod, @Nullable String skipOffsetMod, @NonNull String vastTagMod, int startPlayerState, int endPlayerState, @Nullable ArrayList category, @Nullable Integer duration) {
        super(listenable);
        this.adPosition = adPosition;
        this.positionMod = positionMod;
        this.timeMod = timeMod;
        // start holds the startPlayerState argument, pairing with endPlayerState below.
        this.start = startPlayerState;
        this.endPlayerState = endPlayerState;
        this.category = category;
        this.duration = duration;
    }
}
