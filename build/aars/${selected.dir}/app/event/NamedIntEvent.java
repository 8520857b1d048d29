package app.event;

import androidx.annotation.NonNull;

import playback.Listenable;

/**
 * Non-final so NamedStringEvent can extend it. Holds a name and an int.
 */
public class NamedIntEvent extends EventBase {
    @NonNull
    public final String name;
    public final int value;

    public NamedIntEvent(@NonNull Listenable listenable, @NonNull String name, int value) {
        super(listenable);
        this.name = name;
        this.value = value;
    }
}
