package modules

/**
 * Tells whether a class is packaged with the app, as app/player/control/PlayerPresenter asks for an
 * optional module's indicator class.
 */
object ModuleProbe {
    /** Whether a class of this name can be loaded (it is not initialised). */
    @JvmStatic
    fun isClassAvailable(className: String): Boolean =
        try {
            Class.forName(className, false, ModuleProbe::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
}
