/*
 * Event carrying a single boolean, taken from the constructor's value argument and exposed as
 * flag.
 */
package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

public final class BooleanEvent extends EventBase {
    public final boolean flag;

    public BooleanEvent(@NonNull Listenable listenable, boolean value) {
        super(listenable);
        this.flag = value;
    }
}
