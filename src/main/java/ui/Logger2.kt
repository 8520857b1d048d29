package ui

/**
 * A named logger, one instance a name (NameInterner).
 */
interface Logger2 {
    val name: String
}
