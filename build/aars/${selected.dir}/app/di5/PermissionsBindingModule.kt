package app.di5

/**
 * Declares no members. The empty companion object is its only content.
 */
abstract class PermissionsBindingModule {
    companion object
}
