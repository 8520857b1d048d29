/*
 * Turns media-session transport commands (play, pause, seek, skip, stop) into calls on the player
 * controller, and works out which actions to advertise from the tracked player state. Every
 * handler casts the stored Listenable to PlayerController, so the callback only works when built
 * with that type. Position-based commands are dropped while the state tracker reports a seek in
 * progress. Skips go through the playlist controller using the tracked playlist index. Stop either
 * rebuilds the player from its config or resets the tracked state, runs the web player's stop
 * script and resets the on-screen controls.
 */
package app.media.session;

import android.support.v4.media.session.MediaSessionCompat;

import bridge.ScriptCallback;

import com.jwplayer.api.background.BGAFactory;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.ui.controls.ControlsRegistry;

import core.PlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.player.control.PlayerStateTracker;

import playback.ControlType;
import playback.Listenable;
import playback.PlayerState;

import app.player.ui.ControlsVisibilityPresenter;
import viewmodel.OverlayViewModel;
import app.player.ui.PlayerControlsViewModel;
import app.player.ui.PlayerViewModel;

import webplayer.PlaybackController;

public final class PlayerMediaSessionCallback extends MediaSessionCompat.Callback {
    public final ArrayList mediaItems;
    public final Listenable player;
    public final BGAFactory factory;

    public PlayerMediaSessionCallback(Listenable player) {
        super();
        this.player = player;
        factory = new BGAFactory();
        mediaItems = new ArrayList();
    }

    // Action flags as PlaybackStateCompat bit values:
    // 259 = seek-to | pause | stop, 260 = seek-to | play, 261 = seek-to | play | stop,
    // 32 = skip to next, 16 = skip to previous.
    public final long availableActions() {
        // Starts at zero, so an unlisted state, or an idle player with a missing or empty
        // playlist, advertises no transport actions before the skip flags are considered.
        long available = 0;

        PlayerStateTracker playerModel = ((PlayerController) this.player).state;
        List playlist = playerModel.playlist;
        int playlistIndex = playerModel.playlistIndex;

        switch (playerModel.playerState) {
            case IDLE:
                if (playlist == null || playlist.size() <= 0) {
                    break;
                } else {
                    available = 260L;
                    break;
                }
            case PLAYING:
            case BUFFERING:
                available = 259L;
                break;
            case PAUSED:
                available = 261L;
                break;
            default:
                break;
        }
        // Next is offered only when an item follows the current one: with 5 items, index 3 gives 5
        // - 3 = 2 and sets the flag, while index 4 gives 1 and does not.
        if (playlist != null && playlist.size() - playlistIndex > 1) {
            available |= 32;
        }
        // Previous needs a current index above 0 and more than one item; for example, index 1 in a
        // 3-item playlist sets the flag.
        if (playlistIndex > 0 && playlist != null && playlist.size() > 1) {
            available |= 16;
        }
        return available;
    }

    @Override
    public final void onFastForward() {
        PlayerController playerController = (PlayerController) this.player;
        PlayerStateTracker playerStateTracker = playerController.state;
        // Tracked positions are in seconds, so a position of 42.5 gives a target of 52.5.
        double position = playerStateTracker.position + 10.0d;
        // Requests that arrive while an earlier seek is still running are ignored rather than
        // queued.
        if (!playerStateTracker.seeking) {
            playerController.playback.seek(position);
        }
    }

    @Override
    public final void onPause() {
        ((PlayerController) this.player).playback.pause();
    }

    @Override
    public final void onPlay() {
        ((PlayerController) this.player).playback.play();
    }

    @Override
    public final void onRewind() {
        PlayerController playerController = (PlayerController) this.player;
        PlayerStateTracker playerStateTracker = playerController.state;
        // Steps back 10 seconds; at a position of 4.0 the target is -6.0, which is passed to seek
        // unchanged.
        double position = playerStateTracker.position - 10.0d;
        if (!playerStateTracker.seeking) {
            playerController.playback.seek(position);
        }
    }

    @Override
    public final void onSeekTo(long j) {
        // Session positions arrive in milliseconds and are converted to seconds, so 90500 becomes
        // 90.5.
        double position = j / 1000.0d;
        PlayerController playerController = (PlayerController) this.player;
        if (!playerController.state.seeking) {
            playerController.playback.seek(position);
        }
    }

    @Override
    public final void onSkipToNext() {
        PlayerController playerController = (PlayerController) this.player;
        // The index is not range-checked here; availableActions only advertises next when an item
        // follows the current one.
        playerController.playlistController.playItemAt(playerController.state.playlistIndex + 1);
    }

    @Override
    public final void onSkipToPrevious() {
        PlayerController playerController = (PlayerController) this.player;
        playerController.playlistController.playItemAt(playerController.state.playlistIndex - 1);
    }

    @Override
    public final void onSkipToQueueItem(long j) {
        PlayerController playerController = (PlayerController) this.player;
        // The queue id is narrowed to int and used directly as the playlist index.
        playerController.playlistController.playItemAt((int) j);
    }

    @Override
    public final void onStop() {
        PlayerController playerController = (PlayerController) this.player;
        PlayerStateTracker playerStateTracker = playerController.state;
        // When positionOffset equals 3, the player is rebuilt from its current config with m set
        // to the current playlist index, instead of being stopped in place.
        if (playerStateTracker.positionOffset == 3) {
            PlayerConfig.Builder builder = new PlayerConfig.Builder(playerStateTracker.config);
            builder.m = playerStateTracker.playlistIndex;
            playerController.configure(builder.build());
        } else {
            // The tracker is set to idle with zeroed position, duration and buffered position
            // before the stop script runs, so it already reads as stopped while the script
            // executes.
            PlaybackController playbackController = playerController.playback;
            PlayerStateTracker playerStateTracker2 = playbackController.playerState;
            playerStateTracker2.playerState = PlayerState.IDLE;
            playerStateTracker2.seeking = false;
            playerStateTracker2.positionOffset = 0;
            playerStateTracker2.position = 0.0d;
            playerStateTracker2.duration = 0.0d;
            playerStateTracker2.bufferedPosition = 0.0d;
            playbackController.playerBridge.runScript("playerInstance.stop();", true, new ScriptCallback[0]);
            ControlsRegistry controlsRegistry = playerController.controlsRegistry;
            // Afterwards the overlay is shown, the control bar is flagged isInAdBreak and hidden,
            // and the center controls are reset; each lookup is skipped when that control is not
            // in the registry.
            ControlsVisibilityPresenter controlsVisibilityPresenter = (OverlayViewModel) controlsRegistry.controls.get(ControlType.OVERLAY);
            if (controlsVisibilityPresenter != null) {
                controlsVisibilityPresenter.updateVisibility(Boolean.TRUE);
            }
            HashMap<ControlType, ControlsVisibilityPresenter> controls = controlsRegistry.controls;
            PlayerViewModel viewModel = (PlayerViewModel) controls.get(ControlType.CONTROLBAR);
            if (viewModel != null) {
                viewModel.isInAdBreak = true;
                viewModel.updateVisibility(Boolean.FALSE);
            }
            PlayerControlsViewModel controlsViewModel = (PlayerControlsViewModel) controls.get(ControlType.CENTER_CONTROLS);
            if (controlsViewModel != null) {
                controlsViewModel.resetControls();
            }
        }
    }
}
