package common

/** Argument checks of the promo news code. */
object Preconditions {
    /** Throws IllegalArgumentException with [message] when [value] is null or empty. */
    @JvmStatic
    fun checkNotEmpty(value: String?, message: String) {
        require(!value.isNullOrEmpty()) { message }
    }
}
