/*
 * Wraps EventDispatcher with an ad-break gate. At construction it registers itself for
 * playlist-item events and for ad break start and end events, then tracks whether a break is
 * active. While a break is active, only the event types given to the constructor reach
 * handleEvent; the rest are dropped rather than queued.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.event.PlaylistItemEvent;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.EventBase;
import app.event.Listener;

import app.listener2.AdBreakListener;
import app.listener2.IndexedListener;
import app.listener2.PlaylistItemListener;
import app.eventtype.AdEventType;
import eventtype.EventType;
import app.eventtype.PlaylistEvent;

public abstract class PlayerEventDispatcher<T extends Enum<T> & EventType> extends EventDispatcher<T> implements AdBreakListener, IndexedListener, PlaylistItemListener {
    public boolean adBreakActive;

    // Events still delivered while an ad break is active.
    public final List<T> events;

    public PlayerEventDispatcher(Handler handler, LevelDispatcher levelDispatcher, AdEventDispatcher adDispatcher, T[] eventTypes) {
        super(handler);
        this.events = Arrays.asList(eventTypes);
        levelDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        adDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        adDispatcher.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public final void dispatchEvent(T event, Set<Listener> set, EventBase eventBase) {
        // The check runs on the handler thread at delivery time. An event posted before a break
        // starts but delivered after it starts is therefore still filtered.
        if (this.adBreakActive && !this.events.contains(event)) {
            return;
        }
        handleEvent(event, set, eventBase);
    }

    public abstract void handleEvent(T event, Set<Listener> set, EventBase eventBase);

    @Override
    public final void onAdBreakEnd(IntEvent intEvent) {
        this.adBreakActive = false;
    }

    @Override
    public final void onIndexed(IndexedEvent indexedEvent) {
        // Any index other than 3 clears the flag, so a later indexed event can end a break without
        // onAdBreakEnd being called.
        this.adBreakActive = indexedEvent.index == 3;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        this.adBreakActive = false;
    }
}
