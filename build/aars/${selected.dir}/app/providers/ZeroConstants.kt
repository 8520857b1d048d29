package app.providers

/**
 * Holds the constant zero that each ad provider below reads.
 */
object ZeroConstants {
    val zero = 0
}
