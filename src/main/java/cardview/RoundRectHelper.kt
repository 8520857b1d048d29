package cardview

import kotlin.math.cos

/** The padding a card keeps around its rounded rectangle for the shadow (and, when asked, for the corners). */
object RoundRectHelper {
    private val COS_45 = cos(Math.toRadians(45.0)).toFloat()
    private const val SHADOW_MULTIPLIER = 1.5f

    fun calculateHorizontalPadding(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) maxShadowSize + (1 - COS_45) * cornerRadius else maxShadowSize

    fun calculateVerticalPadding(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius
        else maxShadowSize * SHADOW_MULTIPLIER
}
