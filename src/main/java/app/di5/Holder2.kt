package app.di5

/**
 * The module object that the activity graph's singleton providers (BillingProvider,
 * PreferencesProvider, StorageProvider, ...) come from; each reads it before providing.
 */
object Holder2
