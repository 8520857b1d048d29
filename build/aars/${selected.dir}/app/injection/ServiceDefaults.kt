package app.injection

/**
 * Only an empty companion; nothing is declared for subclasses.
 */
abstract class ServiceDefaults {
    companion object
}
