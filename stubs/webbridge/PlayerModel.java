// Stand-in for the player SDK's player model (webbridge.PlayerModel; no file of the tree holds it):
// the player's state as the native side keeps it. Here only the mute flag that
// com/jwplayer/webview/MuteController sets after it tells the page.
package webbridge;

public class PlayerModel implements PlayerAdsConfig {
    public boolean muted;
}
