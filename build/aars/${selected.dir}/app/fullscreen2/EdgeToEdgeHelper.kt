package app.fullscreen2

import android.view.Window
import android.widget.LinearLayout
import androidx.core.view.ViewCompat

object EdgeToEdgeHelper {

    fun applyEdgeToEdge(window: Window, contentView: LinearLayout?) {
        // Off so that padding comes only from the listener.
        ViewCompat.setFitsSystemWindows(window.decorView, false)
        window.decorView.setOnApplyWindowInsetsListener(
            WindowInsetsListener(
                window,
                contentView
            )
        )
        // Forces an insets pass so padding applies without waiting for a layout change.
        ViewCompat.requestApplyInsets(window.decorView)
    }
}
