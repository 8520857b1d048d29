package app.injection

/** The app graph's coroutines module; its scope and dispatcher factories read [moduleId] first. */
object CoroutinesModule {
    @JvmField
    val moduleId: Int = 0
}
