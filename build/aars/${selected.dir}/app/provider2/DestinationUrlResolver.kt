package app.provider2

interface DestinationUrlResolver {
    /**
     * Must be called from a coroutine; returns the URL to open for the given destination.
     */
    suspend fun getDestinationUrl(destinationUrl: String): String
}
