package ui

/**
 * A named log channel, one instance a name (NameInterner).
 */
interface Logger2 {
    val name: String
}
