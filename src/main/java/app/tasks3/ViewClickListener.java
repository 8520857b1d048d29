/*
 * Dispatches a click to one of seven handlers chosen by kind, casting target to the type that kind
 * expects. All but kind 4 pass the target and clicked view to a static method of that type, while
 * kind 4 reloads an in-app browser's WebView. Kind 6 and any larger value take the default branch,
 * calling InterstitialAdActivity.b.
 */
package app.tasks3;

import android.view.View;

import com.inmobi.media.u7_2;
import com.jwplayer.ui.views.CastingMenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;
import com.smaato.sdk.core.ui.WatermarkImageButton;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> u7_2.a((u7_2) target, view);
            case 1 -> CastingMenuView.d((CastingMenuView) target, view);
            case 2 -> CenterControlsView.H((CenterControlsView) target, view);
            case 3 -> ControlbarView.t((ControlbarView) target, view);
            case 4 -> ((MraidInternalBrowser) target).webView.reload();
            case 5 -> WatermarkImageButton.a((WatermarkImageButton) target, view);
            default -> InterstitialAdActivity.b((InterstitialAdActivity) target, view);
        }
    }
}
