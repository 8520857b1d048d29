package sizing

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Lays a banner's view out in the container the engine gives: the container's earlier ad is
 * replaced; a fixed banner keeps its own width, centred, an adjustable one takes the full width.
 */
class BannerSizing(private val fullWidth: Boolean) {
    fun place(container: ViewGroup, view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        val width = if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        container.addView(view, FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_HORIZONTAL))
    }
}

class BannerSizingFactory : iv.c_2<BannerSizing> {
    override fun get() = BannerSizing(false)

    object InstanceHolder {
        @JvmField
        val INSTANCE = BannerSizingFactory()
    }
}

class AdjustableBannerSizingFactory : iv.c_2<BannerSizing> {
    override fun get() = BannerSizing(true)

    object InstanceHolder {
        @JvmField
        val INSTANCE = AdjustableBannerSizingFactory()
    }
}
