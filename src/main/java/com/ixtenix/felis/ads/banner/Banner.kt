package com.ixtenix.felis.ads.banner

import android.view.ViewGroup
import kotlinx.coroutines.flow.Flow

/** The banner slot of an activity: shown in a container, hidden, aligned to its top or bottom. */
interface Banner {
    enum class Position {
        TOP,
        BOTTOM,
    }

    /**
     * sizeUpdate receives the banner view's (width, height) changes; onClick runs when the banner
     * is used.
     */
    fun show(
        container: ViewGroup,
        sizeUpdate: (layoutChanges: Flow<Pair<Int, Int>>?) -> Unit = {},
        onClick: () -> Unit = {},
    )

    fun hide()

    fun align(to: Position)
}
