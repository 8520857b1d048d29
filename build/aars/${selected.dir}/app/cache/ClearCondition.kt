package app.cache

interface ClearCondition {
    /**
     * Returning false keeps the image memory cache when navigation closes.
     */
    fun isClearAllowed(): Boolean
}
