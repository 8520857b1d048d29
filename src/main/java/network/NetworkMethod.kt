package network

/** HTTP method of a compliance backend request. */
enum class NetworkMethod {
    GET,
    POST,
}
