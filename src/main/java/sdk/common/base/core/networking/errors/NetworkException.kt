package sdk.common.base.core.networking.errors

/** A failed upload through the network (no connection, or a status the backend refused with). */
typealias NetworkException = java.io.IOException
