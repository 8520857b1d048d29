/*
 * Orders two items by the float each yields for one shared key; a negative result means the first
 * is smaller.
 */
package app.compose

class LayoutWeightComparator : (t1.p_2, t1.p_2) -> Int {
    override fun invoke(x: t1.p_2, y: t1.p_2): Int {
        val key = t1.t_2.n
        return (x.d.e(key, WeightKey) as Number).toFloat().compareTo(
            (y.d.e(key, ZeroFloatProvider) as Number).toFloat()
        )
    }
}
