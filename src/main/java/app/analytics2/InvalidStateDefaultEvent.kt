package app.analytics2

/**
 * A concrete [InvalidStateEvent] without further fields.
 */
class InvalidStateDefaultEvent(eventTag: String, message: String? = null, stackTrace: String? = null) :
    InvalidStateEvent(eventTag, message, stackTrace)
