package app.inject

/**
 * The per-activity graph's provider type: javax.inject.Provider under the name its files use.
 */
typealias Provider2<T> = javax.inject.Provider<T>
