// Stand-in for the player SDK's video player listener interfaces: one callback each, taking its event.
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.CompleteEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.EventListener;

/**
 * Only some of the SDK's video player listener interfaces are declared in this stub, whereas the
 * SDK's own interface has more, such as its seek, buffer and idle listeners.
 */
public interface VideoPlayerEvents {
    interface OnPlayListener extends EventListener {
        void onPlay(PlayEvent event);
    }

    interface OnPauseListener extends EventListener {
        void onPause(PauseEvent event);
    }

    interface OnCompleteListener extends EventListener {
        void onComplete(CompleteEvent event);
    }

    interface OnErrorListener extends EventListener {
        void onError(ErrorEvent event);
    }

    interface OnTimeListener extends EventListener {
        void onTime(TimeEvent event);
    }

    interface OnPlaylistItemListener extends EventListener {
        void onPlaylistItem(PlaylistItemEvent event);
    }

    interface OnReadyListener extends EventListener {
        void onReady(ReadyEvent event);
    }

    interface OnSetupErrorListener extends EventListener {
        void onSetupError(SetupErrorEvent event);
    }

    interface OnAudioTracksListener extends EventListener {
        void onAudioTracks(com.jwplayer.pub.api.events.AudioTracksEvent event);
    }

    interface OnAudioTrackChangedListener extends EventListener {
        void onAudioTrackChanged(com.jwplayer.pub.api.events.AudioTrackChangedEvent event);
    }

    interface OnBufferChangeListener extends EventListener {
        void onBufferChange(com.jwplayer.pub.api.events.BufferChangeEvent event);
    }

    interface OnCaptionsListListener extends EventListener {
        void onCaptionsList(com.jwplayer.pub.api.events.CaptionsListEvent event);
    }

    interface OnCaptionsChangedListener extends EventListener {
        void onCaptionsChanged(com.jwplayer.pub.api.events.CaptionsChangedEvent event);
    }

    interface OnControlsListener extends EventListener {
        void onControls(com.jwplayer.pub.api.events.ControlsEvent event);
    }

    interface OnDisplayClickListener extends EventListener {
        void onDisplayClick(com.jwplayer.pub.api.events.DisplayClickEvent event);
    }

    interface OnControlBarVisibilityListener extends EventListener {
        void onControlBarVisibilityChanged(com.jwplayer.pub.api.events.ControlBarVisibilityEvent event);
    }

    interface OnMuteListener extends EventListener {
        void onMute(com.jwplayer.pub.api.events.MuteEvent event);
    }

    interface OnVolumeListener extends EventListener {
        void onVolume(com.jwplayer.pub.api.events.VolumeEvent event);
    }
}
