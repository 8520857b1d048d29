/*
 * Names dagger.Lazy Provider2: a value made on first get(), then kept.
 */
package lx

typealias Provider2<T> = dagger.Lazy<T>
