// Stand-in for the player SDK's event types (what a listener subscribes to on a player): only the
// constants the gallery's player screens name.
package com.jwplayer.pub.api.events;

public enum EventType {
    PLAY,
    PAUSE,
    COMPLETE,
    ERROR,
    AD_PLAY,
    AD_PAUSE,
    AD_COMPLETE,
    AD_ERROR,
    TIME,
    PLAYLIST_ITEM,
    RELATED_PLAY,
    AD_SKIPPED,
    BEFORE_COMPLETE,
    AD_REQUEST,
    AD_CLICK,
    AD_IMPRESSION
}
