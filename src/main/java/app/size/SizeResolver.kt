/*
 * Abstracts suspending lookup of the target Size for a Coil request.
 */
package app.size

import coil.size.Size

interface SizeResolver {

    public suspend fun size(): Size
}
