package injector

/** An untyped javax.inject.Provider, under the name the app/service factories use. */
typealias ContextProvider = javax.inject.Provider<*>
