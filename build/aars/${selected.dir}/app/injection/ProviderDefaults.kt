package app.injection

/**
 * Only an empty companion; no members are declared.
 */
abstract class ProviderDefaults {
    companion object
}
