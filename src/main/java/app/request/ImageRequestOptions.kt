package app.request

/** The options of an image request (Coil's). */
typealias ImageRequestOptions = coil.request.Options
