package app.ads.config

/**
 * Every field has a default, so a bare instance reports code 200 with no body.
 */
data class NetworkResponse(
    val code: Int = 200,
    val requestMillis: Long = 0,
    val responseMillis: Long = 0,
    val headers: NetworkHeaders = NetworkHeaders.EMPTY,
    val body: ResponseBody? = null,
    val delegate: Any? = null,
)
