package app.injection

interface ChatConstants {
    companion object {
        /**
         * Exposed through the companion, so callers read ChatConstants.VALUE without an instance.
         */
        const val VALUE = 0
    }
}
