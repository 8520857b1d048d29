/*
 * Delivers audio-track events: the enum's ordinal picks between the track-list callback and the
 * track-changed callback, and the event object is cast to the matching type before each registered
 * listener is called in set order. Ordinals other than 0 and 1 match no case and deliver nothing,
 * since the switch has no default.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.AudioTrackChangedEvent;
import com.jwplayer.pub.api.events.AudioTracksEvent;
import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import java.util.Set;

public final class AudioEventDispatcher extends BaseEventDispatcher {

    public AudioEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final public void dispatch(Enum event, Set listeners, Event eventObject) {
        final eventtypes.AudioEvent type = (eventtypes.AudioEvent) event;

        // Cases are the ordinals of the event type constants.
        switch (type.ordinal()) {
            // Ordinal 1 comes first in source, but matching is by value; break ends the switch
            // just as return would.
            case 1: {
                AudioTrackChangedEvent audioTrackChangedEvent = (AudioTrackChangedEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnAudioTrackChangedListener audioTrackChangedListener = (VideoPlayerEvents.OnAudioTrackChangedListener) listener;
                    audioTrackChangedListener.onAudioTrackChanged(audioTrackChangedEvent);
                }
                break;
            }
            case 0: {
                // A mismatched event object makes this cast throw before any listener runs.
                AudioTracksEvent audioTracksEvent = (AudioTracksEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnAudioTracksListener audioTracksListener = (VideoPlayerEvents.OnAudioTracksListener) listener;
                    audioTracksListener.onAudioTracks(audioTracksEvent);
                }
                break;
            }
        }
    }
}
