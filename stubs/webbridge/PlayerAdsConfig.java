// Stand-in for the player SDK's view of its player model as the ad and mute code see it
// (webbridge.PlayerAdsConfig; no file of the tree holds it). com/jwplayer/webview/MuteController
// holds one and casts it to the model (PlayerModel) to keep the mute flag.
package webbridge;

public interface PlayerAdsConfig {
}
