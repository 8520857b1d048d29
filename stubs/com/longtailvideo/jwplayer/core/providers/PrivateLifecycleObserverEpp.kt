// Stand-in for the JW Player SDK's internal lifecycle observer of a player, whose private handlers
// the app reaches by reflection. It plays nothing: it keeps the last lifecycle step that reached it.
package com.longtailvideo.jwplayer.core.providers

class PrivateLifecycleObserverEpp {
    var lastStep: String? = null
        private set

    private fun handleLifecyclePause() {
        lastStep = "pause"
    }

    private fun handleLifecycleDestroy() {
        lastStep = "destroy"
    }
}
