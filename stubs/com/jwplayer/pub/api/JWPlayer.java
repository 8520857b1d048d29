// Stand-in for the player SDK's player (the object a player view hands out): only the members the
// gallery's player screen calls. The player is not rebuilt: JWPlayerView's player plays nothing.
package com.jwplayer.pub.api;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.fullscreen.FullscreenHandler;

import playback.ControlType;

public interface JWPlayer {
    void setup(PlayerConfig playerConfig);

    boolean getFullscreen();

    void setFullscreen(boolean fullscreen, boolean allowRotation);

    void setFullscreenHandler(FullscreenHandler fullscreenHandler);

    boolean addListeners(EventListener listener, EventType... types);

    boolean removeListeners(EventListener listener, EventType... types);

    boolean addListener(EventType type, EventListener listener);

    void play();

    void pause();

    void setMute(boolean mute);

    /** Holds (true) or releases (false) the ad that plays. */
    void pauseAd(boolean pause);

    /** The current item's duration in seconds. */
    double getDuration();

    /** The playback position in seconds. */
    double getPosition();

    /** The player's UI component of the given type (its control bar, menus...), null when it has none. */
    Object getComponent(ControlType type);
}
