// Stand-in for the player SDK's web view that holds the player page (webplayer.PlayerOwner; no file of
// the tree holds it): the native side runs page scripts in it. The SDK's setup hands the same object
// in as the web player (web.WebPlayer), which implements this.
package webplayer;

public interface PlayerOwner {
    /** Runs a script in the page. */
    void evaluateJavascript(String script);
}
