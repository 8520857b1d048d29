package app.factories2

/**
 * The base URL that the app's backend calls go to.
 */
interface BaseUrlProvider {
    fun getBaseUrl(): String
}
