package app.loader

/**
 * An adapter that ServiceLoader finds and that is loaded with its argument: the app's Loader.
 */
typealias AdapterLoader<TArg> = app.loading.Loader<TArg>
