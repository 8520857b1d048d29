package xv

// javax.inject.Provider under the obfuscated name the Dagger factories of the ad graph use.
typealias a_2<T> = javax.inject.Provider<T>
