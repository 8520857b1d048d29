package iv

// dagger.internal.Factory under the obfuscated name the Dagger factories of the ad graph implement.
typealias c_2<T> = dagger.internal.Factory<T>
