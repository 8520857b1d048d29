/*
 * Common contract for converting a request input of type T into type V using the request options.
 */
package app.mapper

import app.request.ImageRequestOptions

interface Mapper<T : Any, V> {
    fun map(value: T, options: ImageRequestOptions): V
}
