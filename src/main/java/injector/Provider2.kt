package injector

/** The provider type of the app/service factories: javax.inject.Provider under the name they use. */
typealias Provider2<T> = javax.inject.Provider<T>
