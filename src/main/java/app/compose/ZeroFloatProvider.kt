/*
 * Singleton function that always returns 0f; LayoutWeightComparator passes it for the second item.
 */
package app.compose

public object ZeroFloatProvider : () -> Float {
    override fun invoke(): Float {
        return 0.0f
    }
}
