/*
 * Image request extras keys, each holding its default: method GET, empty headers and no body.
 */
package app.ads.config

import image.loader.ImageExtras

object NetworkOptions {
    @JvmField
    val methodKey: ImageExtras.Key<String> = ImageExtras.Key("GET")

    @JvmField
    val defaultHeaders: ImageExtras.Key<NetworkHeaders> = ImageExtras.Key(NetworkHeaders.EMPTY)

    @JvmField
    val bodyKey: ImageExtras.Key<PaidUserLog?> = ImageExtras.Key(null)
}
