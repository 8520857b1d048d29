/*
 * Lets this package use kotlinx's StateFlow under the short name StateFlow.
 */
package n30

typealias StateFlow<T> = kotlinx.coroutines.flow.StateFlow<T>
