package app.util6

/**
 * A fun interface, so a Kotlin lambda can be passed where one is expected.
 */
fun interface ValueCallback2<I> {
    fun execute(value: I)
}
