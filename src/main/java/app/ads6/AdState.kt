package app.ads6

/**
 * An ad's life as DefaultAdState tracks it; each change of its flags is dispatched to the
 * AdStateListeners as one of these events.
 */
interface AdState {
    enum class Event { LoadingStarted, Loaded, FailedToLoad, Shown, Appeared, Disappeared, Destroyed }
}
