/*
 * Runs JavaScript in the player WebView behind two gates. Scripts marked queueable wait in
 * PendingScriptQueue until ready is set. Scripts run now are checked against the edition's
 * subscription tier for each feature they need, and those that pass are posted to a handler on the
 * main looper. PlayerController clears ready during setup and sets it again in onReady.
 */
package webbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.applovin.impl.bu_2;
import com.jwplayer.ima.R;

import edition.EditionInfo;
import app.entitlement.EntitlementChecker;
import app.entitlement.FeatureType;
import app.entitlement.SubscriptionTier;

public final class WebScriptHost extends JsBridge {
    public final Context context;

    /**
     * Must be non-null before any script reaches the tier check; PlayerController parks its setup
     * script while it is null.
     */
    public EditionInfo editionInfo;

    public final Handler mainHandler;

    public final PendingScriptQueue pendingQueue;

    public boolean ready;

    public final WebView webView;

    public WebScriptHost(Context context2, WebView webView2) {
        this.context = context2;
        this.webView = webView2;
        // Bound to the main looper, so scripts run on the main thread whatever thread calls
        // evaluateScript.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingQueue = new PendingScriptQueue(this);
    }

    @Override
    public final void evaluateScript(String script, boolean checkEntitlement, boolean queueIfNotReady, FeatureType... features) {
        // A queued script keeps its entitlement flag and features, and PlayerController.onReady
        // replays it.
        if (!this.ready && queueIfNotReady) {
            this.pendingQueue.scripts.add(new PendingScript(script, checkEntitlement, features));
            return;
        }
        SubscriptionTier subscriptionTier = this.editionInfo.tier;
        // With an INVALID tier no feature is checked. Otherwise the first feature the tier does
        // not allow drops the script without posting it. A script with no features always passes.
        if (subscriptionTier != SubscriptionTier.INVALID) {
            for (FeatureType feature : features) {
                Context mcContext = this.context;
                boolean isTierAllowed2 = EntitlementChecker.isTierAllowed(feature, subscriptionTier);
                if (!isTierAllowed2) {
                    mcContext.getString(R.string.invalid_key_edition, new Object[]{subscriptionTier});
                }
                if (!isTierAllowed2) {
                    return;
                }
            }
        }
        this.mainHandler.post(new bu_2(this, checkEntitlement, script));
    }
}
