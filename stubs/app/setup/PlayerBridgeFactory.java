// Stand-in for the part of the player SDK's setup that makes the player page's script bridges
// (app.setup.PlayerBridgeFactory; no file of the tree holds it), as app/setup/PlayerFactory calls it.
// It makes the page's cue bridge (app/webbridge/CueBridge, posting to the given handler) and
// registers it on the web player under the name the SDK's merged group
// androidx/media3/exoplayer/audio/e_2 (case 26, out) registers it ("WebResultHandler"), and the
// activity bridge over the player (androidx.activity.j0_2) that PluginComponents keeps.
package app.setup;

import android.content.Context;
import android.os.Handler;

import androidx.activity.j0_2;

import app.events.PlaybackEventHandler;
import app.player.control.EditionGatedPlayer;
import app.player.control.PluginComponents;
import app.webbridge.CueBridge;

import device.orientation.TtffReporter;

import web.WebPlayer;

public final class PlayerBridgeFactory {
    /** The bridges made for one player. */
    public static final class Bridges {
        public final CueBridge cueBridge;
        public final j0_2 activityBridge;

        Bridges(CueBridge cueBridge, j0_2 activityBridge) {
            this.cueBridge = cueBridge;
            this.activityBridge = activityBridge;
        }
    }

    private PlayerBridgeFactory() {
    }

    public static Bridges create(WebPlayer webPlayer, Context context, Handler handler,
                                 PluginComponents components, TtffReporter ttffReporter,
                                 PlaybackEventHandler playbackEvents, EditionGatedPlayer player) {
        CueBridge cueBridge = new CueBridge();
        cueBridge.handler = handler;
        webPlayer.addJavascriptInterface(cueBridge, "WebResultHandler");
        return new Bridges(cueBridge, new j0_2(player));
    }
}
