// Stand-in for the player SDK's mute and volume event types, in the order the mute/volume dispatcher's cases take them (app.events.types.MuteVolumeEventType; no file of the tree
// holds it); each names the listener interface its subscribers implement.
package app.events.types;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import eventtypes.EventType3;

public enum MuteVolumeEventType implements EventType3 {
    MUTE(VideoPlayerEvents.OnMuteListener.class),
    VOLUME(VideoPlayerEvents.OnVolumeListener.class);

    private final Class<? extends EventListener> listenerType;

    MuteVolumeEventType(Class<? extends EventListener> listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public Class<? extends EventListener> getListenerType() {
        return listenerType;
    }
}
