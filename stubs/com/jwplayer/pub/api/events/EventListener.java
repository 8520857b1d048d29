// Stand-in for the player SDK's event listener marker (the type every player event listener has).
// It is the listener player/core/PlayerController subscribes (first-commit name
// app.event.RewardedFailureCallback) and hands to the copy's dispatchers, which keep every listener
// as an app.event.Listener.
package com.jwplayer.pub.api.events;

public interface EventListener extends app.event.Listener {
}
