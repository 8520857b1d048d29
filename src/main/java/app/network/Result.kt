/*
 * Covariant wrapper carrying one value produced by a network call.
 */
package app.network

class Result<out T>(val value: T, fromCache: Boolean = false)
