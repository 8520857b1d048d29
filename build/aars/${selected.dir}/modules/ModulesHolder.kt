package modules

/**
 * The empty companion object lets extensions be declared on ModulesHolder.Companion.
 */
abstract class ModulesHolder {
    companion object
}
