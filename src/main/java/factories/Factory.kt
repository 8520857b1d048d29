package factories

/** The inventory graph's factory: Dagger's, under the name its factories import. */
typealias Factory<T> = dagger.internal.Factory<T>
