package app.activity.injection

/** A provider of one dependency: javax.inject.Provider under the name this package's callers import. */
typealias Provider2<T> = javax.inject.Provider<T>
