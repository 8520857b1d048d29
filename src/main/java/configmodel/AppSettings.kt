package configmodel

/**
 * The "general" section of the remote config; the error reporter reads its reporting id.
 */
class AppSettings(val reportingId: String? = null)
