/*
 * Event pairing an AdPosition with an int errorType, both final, together with the source
 * Listenable kept by EventBase.
 */
package app.event;

import androidx.annotation.NonNull;

import app.adtype.AdPosition;
import playback.Listenable;

public final class MetaEvent extends EventBase {
    public final AdPosition adPosition;
    public final int errorType;

    public MetaEvent(@NonNull Listenable listenable, @NonNull AdPosition adPosition, @NonNull int errorType, @NonNull String str, @NonNull String str2) {
        super(listenable);
        this.adPosition = adPosition;
        this.errorType = errorType;
    }
}
