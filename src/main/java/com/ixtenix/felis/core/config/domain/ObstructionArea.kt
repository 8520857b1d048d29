package com.ixtenix.felis.core.config.domain

/**
 * A rectangle of the display that content should avoid, in pixels; [transparent] marks an area
 * that may be drawn under.
 */
data class ObstructionArea(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val transparent: Boolean,
)
