package app.zenmevia

/**
 * Minimized abstraction to store/retrieve persistent data related to the current inventory.
 */
interface ZenmeViaRepository {
    /**
     * The time in millis when the last auto-news was shown.
     */
    var lastShowTime: Long
}
