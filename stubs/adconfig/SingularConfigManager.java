// Stand-in for the player SDK's setup input adconfig.SingularConfigManager (no file of the tree
// holds it): app/player/control/PlayerPresenter hands it to the setup serialiser
// (app.media.util.AdRequestBuilder.build) with the config; no member of it is called.
package adconfig;

public class SingularConfigManager {
    /** As app/setup/PlayerFactory gets one (its ImaHolderFactory.create()). */
    public static SingularConfigManager create() {
        return new SingularConfigManager();
    }
}
