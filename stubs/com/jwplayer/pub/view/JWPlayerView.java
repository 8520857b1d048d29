// Stand-in for the player SDK's player view (the view a layout places where the video plays).
// The player is not rebuilt here: this is a plain empty container that plays nothing; it holds
// only what the gallery's view bindings, layouts and player screen need (the type, the inflation
// constructors and the player it hands out). Its player keeps the config it is set up with and the
// fullscreen state it is given, hands fullscreen changes to the app's handler, and fires no event.
package com.jwplayer.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.fullscreen.FullscreenHandler;

import playback.ControlType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JWPlayerView extends FrameLayout {

    private Player player;

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view's one player, made on the first call. */
    public JWPlayer getPlayer(LifecycleOwner lifecycleOwner) {
        if (player == null) {
            player = new Player();
        }
        return player;
    }

    static final class Player implements JWPlayer {
        private PlayerConfig config;
        private boolean fullscreen;
        private FullscreenHandler fullscreenHandler;
        private boolean playing;
        private boolean muted;
        private boolean adPaused;
        private final Map<EventListener, Set<EventType>> listeners = new HashMap<>();

        @Override
        public void setup(PlayerConfig playerConfig) {
            config = playerConfig;
        }

        @Override
        public boolean getFullscreen() {
            return fullscreen;
        }

        @Override
        public void setFullscreen(boolean fullscreen, boolean allowRotation) {
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            if (fullscreenHandler != null) {
                fullscreenHandler.onAllowRotationChanged(allowRotation);
                if (fullscreen) {
                    fullscreenHandler.onFullscreenRequested();
                } else {
                    fullscreenHandler.onFullscreenExitRequested();
                }
            }
        }

        @Override
        public void setFullscreenHandler(FullscreenHandler fullscreenHandler) {
            this.fullscreenHandler = fullscreenHandler;
        }

        /** Kept only: this player plays nothing, so no event reaches a listener. */
        @Override
        public boolean addListeners(EventListener listener, EventType... types) {
            Set<EventType> kept = listeners.get(listener);
            if (kept == null) {
                kept = new HashSet<>();
                listeners.put(listener, kept);
            }
            return kept.addAll(Arrays.asList(types));
        }

        @Override
        public boolean removeListeners(EventListener listener, EventType... types) {
            Set<EventType> kept = listeners.get(listener);
            if (kept == null) {
                return false;
            }
            boolean removed = kept.removeAll(Arrays.asList(types));
            if (kept.isEmpty()) {
                listeners.remove(listener);
            }
            return removed;
        }

        @Override
        public boolean addListener(EventType type, EventListener listener) {
            return addListeners(listener, type);
        }

        /** Only the requested states are kept: nothing plays, so no event follows. */
        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void setMute(boolean mute) {
            muted = mute;
        }

        @Override
        public void pauseAd(boolean pause) {
            adPaused = pause;
        }

        /** Nothing is loaded or played, so there is no duration and no position. */
        @Override
        public double getDuration() {
            return 0;
        }

        @Override
        public double getPosition() {
            return 0;
        }

        /** The stand-in player has no UI components. */
        @Override
        public Object getComponent(ControlType type) {
            return null;
        }
    }
}
