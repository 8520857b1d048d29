/*
 * Variant 0 gives the network builder a cache callback, ConfigureClientLambda(0), that marks the
 * cache builder read-only.
 */
package app.videogallery

import app.network.NetworkConfigBuilder

class ExecuteLambda(val variant: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (variant) {
            0 -> (value as NetworkConfigBuilder).cache(ConfigureClientLambda(0))
            else -> value as String
        }
    }
}
