// Stand-in for the player SDK's page web view as player/bridge/PlayerJsBridge names it
// (callback.Callback; no file of the tree holds it): the page the bridge registers itself on under
// its player's index. The page stand-in web.WebPlayer is it (app/setup/PlayerComponentFactory hands
// PlayerFactory's page on to the bridge).
package callback;

public interface Callback {
    /** Makes the object callable from the page's scripts under the given name. */
    void addJavascriptInterface(Object bridge, String name);
}
