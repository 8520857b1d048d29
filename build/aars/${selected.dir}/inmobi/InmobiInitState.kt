package inmobi

/**
 * Process-wide app key from the last completed InMobi initialization. It stays null until the
 * first completion.
 */
object InmobiInitState {
    var initializedAppKey: String? = null
}
