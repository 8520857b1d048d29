package app.database

internal object DatabaseConstants {
    @JvmField
    val version = 0

    /**
     * Reading this field forces StartupConstants to initialize along with this object.
     */
    init {
        StartupConstants.version
    }
}
