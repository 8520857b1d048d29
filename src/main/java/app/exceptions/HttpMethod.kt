package app.exceptions

import com.ixtenix.felis.core.networking.NetworkingService

/** The inventory networking's request method is the core networking's one. */
typealias HttpMethod = NetworkingService.HttpMethod
