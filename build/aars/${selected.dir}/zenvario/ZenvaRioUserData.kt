package zenvario

/**
 * Both fields are required and non-null.
 */
data class ZenvaRioUserData(val playerId: String, val userGroup: String)
