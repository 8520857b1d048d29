package lifecycle

/**
 * The app graph's name for the whole app's lifecycle.
 */
typealias AppLifecycle = application.ApplicationState
