package compliance.core

/**
 * Simple logging utility class for writing log entry
 * while collecting logs for debugging.
 */
object Logger2 {
    /**
     * Must be assigned before enabled becomes true, or logging throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fileLogger: FileLogger

    /**
     * While false, fileLogger is never read.
     */
    var enabled = false

    fun log(message: String) {
        if (enabled) {
            fileLogger.log(message)
        }
    }

    fun error(message: String, throwable: Throwable? = null) {
        if (enabled) {
            fileLogger.log(message)
        }
    }

    fun warn(message: String, throwable: Throwable? = null) {
        if (enabled) {
            fileLogger.log(message)
        }
    }
}
