package app.database

/**
 * Other objects read version only to force this object to initialize; its value is 0.
 */
internal object StartupConstants {
    @JvmField
    val version = 0
}
