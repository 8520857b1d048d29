// Stand-in for the player SDK's internal lifecycle observer of a player, whose private handlers
// the app reaches by reflection. It plays nothing, so its handlers have nothing to do.
package com.longtailvideo.jwplayer.core.providers

class PrivateLifecycleObserverEpp {
    private fun handleLifecyclePause() {}

    private fun handleLifecycleDestroy() {}
}
