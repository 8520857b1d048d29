package app.listener2;

import app.event.VolumeEvent;

/**
 * The audio-track-changed listener (AudioTrackEventType.AUDIO_TRACK_CHANGED, whose dispatcher
 * calls onVolume) under the name and method app/player/ui/AudioTrackPresenter implements it by.
 */
public interface AudioTrackIndexListener extends VolumeListener {
    void onAudioTrackIndexChanged(VolumeEvent event);

    @Override
    default void onVolume(VolumeEvent event) {
        onAudioTrackIndexChanged(event);
    }
}
