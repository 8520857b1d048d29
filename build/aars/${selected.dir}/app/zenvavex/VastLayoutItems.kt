package app.zenvavex

import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * Views from the inflated layout that the player uses for the companion and for progress display.
 */
data class VastLayoutItems(
    val companionViewGroup: LinearLayout,
    val videoProgressBar: ProgressBar,
    val mainLoadingIndicator: ProgressBar,
)
