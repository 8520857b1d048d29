package app.billing5

/**
 * Billing code uses product ids as keys and reads the values as purchase state.
 */
interface Preferences {
    fun getString(key: String): String?

    suspend fun loadPreferences()

    suspend fun applyUpdate()

    fun putString(
        key: String,
        value: String
    )

    fun remove(key: String)
}
