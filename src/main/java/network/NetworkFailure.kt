package network

/** A compliance backend request that the server answered with an error status. */
class NetworkFailure(val statusCode: Int, message: String) : Exception(message)
