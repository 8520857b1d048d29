/*
 * Gives page JavaScript a method that forwards a resolvePromise() script call through the gated
 * player. Setup work is posted to the main handler at construction.
 */
package app.player.control;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.bugsnag.android.z_2;
import com.jwplayer.api.b.a.t_2;

import app.entitlement.FeatureType;

import webplayer.PlayerOwner;

public final class PlaylistJsBridge {

    public final z_2 callChannel;

    public PlaylistJsBridge(Handler mainHandler, PlayerOwner playerOwner, z_2 callChannel, t_2 resultBridge) {
        super();
        this.callChannel = callChannel;
        // Deferred to mainHandler, so it runs after the constructor returns, on that handler's
        // thread.
        mainHandler.post(new androidx.fragment.app.JsBridgeRegisterRunnable(17, this, playerOwner));
    }

    /**
     * Invoked from JavaScript on a WebView thread. invokeGated waits for readiness, checks no
     * features, and posts to its own main handler.
     */
    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(String indexKey, int returnValue) {
        ((EditionGatedPlayer) this.callChannel.b).invokeGated("resolvePromise()",  true, new FeatureType[0]);
    }

    public final class JsBridgeMarker {
    }
}
