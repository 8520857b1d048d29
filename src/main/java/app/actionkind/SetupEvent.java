/*
 * Event that carries its source host and the player configuration, which must be non-null, for
 * SetupListener.onSetup handlers.
 */
package app.actionkind;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.event.EventBase;

import playback.Listenable;

public final class SetupEvent extends EventBase {

    public final PlayerConfig config;

    public SetupEvent(Listenable playerHost, @NonNull PlayerConfig config) {
        super(playerHost);
        this.config = config;
    }
}
