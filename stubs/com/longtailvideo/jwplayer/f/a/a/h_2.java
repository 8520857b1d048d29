// Stand-in for the player SDK's event-source interface (typed by its event-type enum), which the
// SDK copy's dispatchers implement; callers cast to the dispatcher to add or remove listeners.
package com.longtailvideo.jwplayer.f.a.a;

public interface h_2<T> {
}
