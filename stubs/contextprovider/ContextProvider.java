// Stand-in for the player SDK's setup input contextprovider.ContextProvider (no file of the tree
// holds it): app/player/control/PlayerPresenter hands it to the setup serialiser
// (app.media.util.AdRequestBuilder.build) with the config; no member of it is called.
package contextprovider;

public class ContextProvider {
}
