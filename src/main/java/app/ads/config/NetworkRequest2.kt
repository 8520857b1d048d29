package app.ads.config

/**
 * One request: a URL with a method, headers and body, defaulting to GET, empty headers and no
 * body. toString prints the name NetworkRequest.
 */
data class NetworkRequest2(
    val url: String,
    val method: String = "GET",
    val headers: NetworkHeaders = NetworkHeaders.EMPTY,
    val body: PaidUserLog? = null,
) {
    override fun toString(): String = "NetworkRequest(url=$url, method=$method, headers=$headers, body=$body)"
}
