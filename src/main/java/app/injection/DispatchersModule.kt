package app.injection

/** The app graph's dispatchers module; the main dispatcher factories read [moduleId] first. */
object DispatchersModule {
    @JvmField
    val moduleId: Int = 0
}
