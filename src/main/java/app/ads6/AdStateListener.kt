package app.ads6

/** Told of each event a DefaultAdState dispatches, on the dispatching thread. */
interface AdStateListener {
    fun onStateChanged(state: DefaultAdState, event: AdState.Event)
}
