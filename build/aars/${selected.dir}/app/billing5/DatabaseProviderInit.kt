package app.billing5

/**
 * Holds one constant that the database providers read into a local.
 */
interface DatabaseProviderInit {
    companion object {
        const val INIT = 0

    }
}
