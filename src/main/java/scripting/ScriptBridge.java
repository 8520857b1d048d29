/*
 * Forwards player commands to script in a web view. Playlist selection goes through a JsBridge
 * host, and video messages go to the current ad view.
 */
package scripting;

import ads.container.AdContainerManager;

import adhost.AdHost;

import adview.AdWebView;

import messaging.MessageFormatter;

import app.player.PlaylistEventSource;

import vast.VastSession;

import webbridge.JsBridge;

public class ScriptBridge implements PlaylistEventSource {

    public Object host;

    public ScriptBridge(Object host) {
        this.host = host;
    }

    public void playlistItem2(int index) {
        // For index 3 the script is playerInstance.playlistItem(3); and host must be a JsBridge.
        String expr = String.format("playlistItem(%s);", index);
        ((JsBridge) host).executeScript(String.format("playerInstance.%s", expr), true, true);
    }

    public void sendCommand(String name, String... args) {
        String msg = MessageFormatter.format("video", name, args).toString();
        AdWebView view = ((AdContainerManager)((VastSession)((AdHost) host)).adContainer).currentAd();
        // When there is no current ad view, the message is dropped.
        if (view != null) {
            view.evaluate(msg);
        }
    }
}
