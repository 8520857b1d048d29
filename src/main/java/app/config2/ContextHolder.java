package app.config2;

import android.content.Context;

/**
 * Holds the context the player's download pieces are built with (app/playback/PlayerHost reads it
 * when it builds the shared download session).
 */
public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
