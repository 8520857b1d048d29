package obbetor

interface ObbeTor {

    /**
     * Returns the uid from this source, or null when it has none.
     */
    suspend fun provideUid(): String?
}
