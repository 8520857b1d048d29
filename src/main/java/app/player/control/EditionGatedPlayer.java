/*
 * Posts named player calls to the main thread only when the current subscription tier allows every
 * feature the call lists. When the player is not yet ready, calls that ask to wait are queued
 * instead. invokeGated has three outcomes: it adds a PendingCall to the list held by pendingCalls,
 * returns without posting on a denied feature, or posts a runnable carrying the name to
 * mainHandler.
 */
package app.player.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtenix.talkingtomtimerush.R;

import java.util.ArrayList;

import app.content.ContentProgressAdapter;
import app.entitlement.SubscriptionTier;
import app.entitlement.FeatureType;
import app.license.RequiredFeatures;

import webplayer.PlayerOwner;

public final class EditionGatedPlayer extends com.longtailvideo.jwplayer.f.g_2 {

    public final Context context;
    public final PlayerOwner owner;
    public final PluginComponents pendingCalls;
    public final Handler mainHandler;
    public boolean ready;
    /**
     * Its source must hold a SubscriptionTier by the time a call gets past the readiness check,
     * because invokeGated casts it without checking.
     */
    public ContentProgressAdapter keyState;

    public EditionGatedPlayer(Context context, PlayerOwner webView) {
        super();
        this.context = context;
        this.owner = webView;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingCalls = new PluginComponents(this);
    }

    public final void invokeGated(String name, boolean waitForReady, FeatureType... callbacks) {
        if (ready || !waitForReady) {
            SubscriptionTier tier = (SubscriptionTier) this.keyState.source;
            // INVALID and FREE skip the feature loop and go straight to posting. Any other tier
            // must appear in the list for each feature: a tier listed for feature A but not for
            // feature B returns at B.
            if (tier != SubscriptionTier.INVALID && tier != SubscriptionTier.FREE) {
                FeatureType[] features = callbacks;
                int i = 0;
                for (int feature = callbacks.length; i < feature; i++) {
                    FeatureType feat = features[i];
                    boolean hasAccess = false;
                    SubscriptionTier[] required = RequiredFeatures.featuresByProduct.get(feat);
                    for (SubscriptionTier s : required) {
                        if (s == tier) {
                            hasAccess = true;
                            break;
                        }
                    }
                    if (!hasAccess) {
                        context.getString(R.string.invalid_key_edition, new Object[]{tier});
                    }

                    // One denied feature drops the whole call, and nothing is queued.
                    if (!hasAccess) {
                        return;
                    }
                }
            }

            Handler handler = this.mainHandler;
            handler.post(new androidx.media3.exoplayer.audio.ValueRunnable(24, this, name));
        } else {
            // not ready yet: keep the call until the player can run it
            ((ArrayList) this.pendingCalls.pendingCalls).add(new PendingCall(name, callbacks));
        }
    }

    /** A gated call that needs no feature (app/player/ui/PlayerViewModel's name for it). */
    public final void runScript(String name, boolean waitForReady) {
        // The empty feature array leaves nothing to check, so the call posts as soon as the
        // readiness test passes.
        invokeGated(name, waitForReady);
    }
}
