package app.loader

object Defaults {

    @JvmField
    val value: Int = 0

    init {
        // Makes sure LoaderDefaults is initialized together with this object.
        LoaderDefaults.value
    }
}
