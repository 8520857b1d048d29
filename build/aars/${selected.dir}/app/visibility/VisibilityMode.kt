package app.visibility

/**
 * Each type code equals the mode value that create maps back to this variant.
 */
sealed class VisibilityMode {

    abstract val type: Int
    abstract val time: Double

    data object VisibleWithDelay : VisibilityMode() {
        override val type: Int = 0
        override val time: Double = 0.0
    }

    data object VisibleImmediately : VisibilityMode() {
        override val type: Int = 1
        override val time: Double = 0.0
    }

    data object Hidden : VisibilityMode() {
        override val type: Int = 2
        override val time: Double = 0.0
    }

    data class Custom(override val time: Double) : VisibilityMode() {
        override val type: Int = 3
    }

    companion object {
        /**
         * Unknown modes fall back to Hidden; the seconds argument is kept only for mode 3.
         */
        fun create(mode: Int, showCloseButtonAfterSeconds: Double): VisibilityMode = when (mode) {
            0 -> VisibleWithDelay
            1 -> VisibleImmediately
            2 -> Hidden
            3 -> Custom(showCloseButtonAfterSeconds)
            else -> Hidden
        }
    }
}
