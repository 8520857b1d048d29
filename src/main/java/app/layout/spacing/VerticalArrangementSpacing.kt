/*
 * Returns zero spacing for every Arrangement.Vertical passed in.
 */
package app.layout.spacing

import androidx.compose.foundation.layout.Arrangement

import metrics.Dimension

object VerticalArrangementSpacing {
    @JvmStatic
    fun spacingFor(arrangement: Arrangement.Vertical): Float {
        val base = Dimension.base
        return 0f
    }
}
