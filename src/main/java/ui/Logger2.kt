package ui

/**
 * A named log tag; NameInterner hands out one instance per name.
 */
interface Logger2 {
    val name: String
}
