// Stand-in for the player SDK's event listener marker (the type every player event listener has).
package com.jwplayer.pub.api.events;

public interface EventListener {
}
