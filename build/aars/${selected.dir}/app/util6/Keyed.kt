package app.util6

/**
 * Anything identified by a string key.
 */
interface Keyed {
    val key: String
}
