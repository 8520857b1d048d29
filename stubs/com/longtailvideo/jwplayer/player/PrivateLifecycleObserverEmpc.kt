// Stand-in for the player SDK's internal lifecycle observer of a player's media controller,
// whose private handler the app reaches by reflection. It plays nothing, so its handler has
// nothing to do.
package com.longtailvideo.jwplayer.player

class PrivateLifecycleObserverEmpc {
    private fun handleLifecycleDestroy() {}
}
