package app.injection

abstract class DefaultsHolder {

    /**
     * The empty companion lets extensions be declared on DefaultsHolder.Companion.
     */
    companion object
}
