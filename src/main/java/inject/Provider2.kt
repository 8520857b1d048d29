/*
 * Makes javax.inject.Provider usable as Provider2 in the inject package, with the same type
 * parameter.
 */
package inject

typealias Provider2<T> = javax.inject.Provider<T>
