/*
 * Wraps a typed dispatcher so that, while an ad break served by the IMA_DAI client is running,
 * only a fixed list of event types reaches subclasses. The constructor subscribes the instance to
 * playlist-item, ad-break-start and ad-break-end events on two other dispatchers, and those
 * callbacks set or clear one shared flag. dispatch reads that flag and either forwards the event
 * to dispatchAllowed or drops it silently.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdClient;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public abstract class AdAwareEventDispatcher<T extends Enum<T> & eventtypes.EventType3> extends BaseEventDispatcher<T> implements AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdBreakStartListener, VideoPlayerEvents.OnPlaylistItemListener {
    /**
     * Event types still delivered during an IMA_DAI break; a fixed-size view over the constructor
     * array, searched linearly on each dispatch.
     */
    public List<T> allowedTypes;
    /**
     * True only between an IMA_DAI break start and the next break end, playlist item, or break
     * start from another client.
     */
    public boolean imaDaiBreakActive = false;

    public AdAwareEventDispatcher(Handler handler, PlaylistEventDispatcher playlistEventDispatcher, AdEventDispatcher adEventDispatcher, T[] typeArr) {
        super(handler);
        this.allowedTypes = Arrays.asList(typeArr);
        playlistEventDispatcher.addListener(eventtypes.PlaylistEvent2.PLAYLIST_ITEM, this);
        adEventDispatcher.addListener(eventtypes.AdEvent2.AD_BREAK_START, this);
        adEventDispatcher.addListener(eventtypes.AdEvent2.AD_BREAK_END, this);
    }


    /**
     * Example: with the flag false, every type passes; with it true, a type absent from
     * allowedTypes is discarded, not queued for later.
     */
    @Override
    public final void dispatch(T event, Set<EventListener> listeners, Event eventObject) {
        boolean allowed = this.allowedTypes.contains(event);
        if (!this.imaDaiBreakActive || allowed) {
            dispatchAllowed(event, listeners, eventObject);
        }
    }

    public abstract void dispatchAllowed(T event, Set<EventListener> listeners, Event eventObject);

    @Override // com.jwplayer.pub.api.events.listeners.AdvertisingEvents.OnAdBreakEndListener
    public void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        this.imaDaiBreakActive = false;
    }

    @Override // com.jwplayer.pub.api.events.listeners.AdvertisingEvents.OnAdBreakStartListener
    public void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        // A break start from any other client sets the flag to false, so every break start resets
        // it one way or the other.
        this.imaDaiBreakActive = adBreakStartEvent.getClient() == AdClient.IMA_DAI;
    }

    @Override // com.jwplayer.pub.api.events.listeners.VideoPlayerEvents.OnPlaylistItemListener
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        this.imaDaiBreakActive = false;
    }
}
