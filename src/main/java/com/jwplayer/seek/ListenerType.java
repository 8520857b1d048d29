/*
 * Maps the player event named "seekRange" to the listener interface that receives it, exposed
 * through the EventType name and class accessors; the enum has one constant.
 */
package com.jwplayer.seek;

import com.jwplayer.pub.api.events.EventListener;

import events.EventType;

public enum ListenerType implements EventType {
    SEEK_RANGE("seekRange", SeekEvents.SeekRangeListener.class);

    private String name;
    private Class<? extends EventListener> listenerClass;

    private ListenerType(String name, Class<? extends EventListener> listenerClass) {
        this.name = name;
        this.listenerClass = listenerClass;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Class<? extends EventListener> getListenerClass() {
        return this.listenerClass;
    }
}
