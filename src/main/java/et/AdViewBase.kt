package et

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.overlay.SoundToggleOverlay
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose

/** A renderer's video view: the views measurement sees, the sound and countdown overlay, the end card. */
abstract class AdViewBase(context: Context) : RelativeLayout(context) {
    abstract val videoNavigation: SoundToggleOverlay
    abstract var endCardView: View?

    abstract fun getCreativeMetadataContext(): CreativeMetadata

    abstract fun getFriendlyObstructions(): Map<View, FriendlyObstructionPurpose>

    abstract fun getAdView(): View
}
