package app.util6

/**
 * Runnable for view changes that reports failures instead of throwing them.
 */
interface ViewRunnable : Runnable {
    fun onError(throwable: Throwable)
    fun applyVisibility()

    // Failures while applying the visibility are handed to onError instead of being thrown.
    override fun run() {
        try {
            applyVisibility()
        } catch (throwable: Throwable) {
            onError(throwable)
        }
    }
}
