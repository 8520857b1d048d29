package app.inject

/**
 * What ProviderUtils.cached hands back: javax.inject.Provider under the name the graph's fields use.
 */
typealias ContextProvider<T> = javax.inject.Provider<T>
