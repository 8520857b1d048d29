// Stand-in for the player SDK's audio track event types, in the order the audio event dispatcher's cases take them (eventtypes.AudioEvent; no file of the tree
// holds it); each names the listener interface its subscribers implement.
package eventtypes;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum AudioEvent implements EventType3 {
    AUDIO_TRACKS(VideoPlayerEvents.OnAudioTracksListener.class),
    AUDIO_TRACK_CHANGED(VideoPlayerEvents.OnAudioTrackChangedListener.class);

    private final Class<? extends EventListener> listenerType;

    AudioEvent(Class<? extends EventListener> listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public Class<? extends EventListener> getListenerType() {
        return listenerType;
    }
}
