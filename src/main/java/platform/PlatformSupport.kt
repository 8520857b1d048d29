package platform

/**
 * Calls that depend on the platform's Java version.
 */
object PlatformSupport {
    @JvmField
    val IMPLEMENTATIONS = Implementations()

    class Implementations {
        fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)
    }
}
