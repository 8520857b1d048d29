package configmodel

/**
 * The "user" section of the remote config; the error reporter reads isH and the country code.
 */
class UserSettings(val isH: Boolean? = null, val countryCode: String? = null)
