/*
 * Returns only the cached URL when one is set, else the provider's stored inventory URLs, else an
 * empty list.
 */
package app.rtb

internal suspend fun RtbFetcher.serverUrls(): List<String> {
    cachedServerUrl?.let { url ->
        return listOf(url)
    } ?: let {
        return (serverUrlProvider ?: return emptyList())
            .persistenceService
            .loadInventory()
            ?.urls ?: emptyList()
    }
}
