package app.model

/**
 * Holds the value that an image request is made for.
 */
interface ValueHolder {
    val value: Any?
}
