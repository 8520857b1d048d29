package app.compliance.update

/** Analytics event of a failed state update step, e.g. "update-unpack-fail". */
data class UpdateEvent(val eventId: String)
