// Stand-in for the player SDK's page web view as app/webbridge/LicenseBridge names it
// (app.callbacks.ReadyListener; no file of the tree holds it): the page the licence bridge is
// registered on once it is built, as the merged group androidx.fragment.app.JsBridgeRegisterRunnable does in its case 18
// (its case 17 registers app/player/control/PlaylistJsBridge on the same page, named
// webplayer.PlayerOwner there). The page stand-in web.WebPlayer is it.
package app.callbacks;

public interface ReadyListener {
    /** Makes the object callable from the page's scripts under the given name. */
    void addJavascriptInterface(Object bridge, String name);
}
