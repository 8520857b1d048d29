package configmodel

/**
 * The remote config's "userSupport" message; all null when the config has none.
 */
class PrivacySettings(val title: String? = null, val message: String? = null, val showButton: Boolean? = null)
