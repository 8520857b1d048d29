package com.ixtenix.felis.core.networking.client

/**
 * A call that was not tried because no network was available.
 */
class NetworkUnavailableException(message: String) : NetworkCall.NetworkCallException(message)
