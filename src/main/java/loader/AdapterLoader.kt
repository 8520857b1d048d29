package loader

/**
 * A service found through ServiceLoader and loaded with its argument (the app context) before use.
 */
typealias AdapterLoader<TArg> = app.loading.Loader<TArg>
