package ads5;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The IMA ads' web view slot inside the player's view group (PlayerFactory builds it as
 * AdWebContainerFactory(playerViewGroup, SDK_INT); ImaAdsController removes webView from parent).
 * Written from its callers: webView stays null until a web view is placed in parent.
 */
public final class AdWebContainer {
    public final ViewGroup parent;
    public final int sdkInt;
    public WebView webView;

    public AdWebContainer(ViewGroup parent, int sdkInt) {
        this.parent = parent;
        this.sdkInt = sdkInt;
    }
}
