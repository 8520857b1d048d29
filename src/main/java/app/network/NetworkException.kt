package app.network

/** A backend answer with an error status, under the name app/state's retry reads it by. */
typealias NetworkException = network.NetworkFailure
