package app.injection

abstract class ModuleDefaults {

    /**
     * The empty companion lets extensions be declared on ModuleDefaults.Companion.
     */
    companion object
}
