package inject

/** A provider of one dependency: javax.inject.Provider under the name modules.FullScreenInventoriesProvider imports. */
typealias DependencyProvider<T> = javax.inject.Provider<T>
