package providers

/** The inventory graph's provider: javax.inject's, under the name its factories import. */
typealias Provider<T> = javax.inject.Provider<T>
