// Stand-in for the player SDK's setup input contextprovider.ContextProvider (no file of the tree
// holds it): app/player/control/PlayerPresenter hands it to the setup serialiser
// (app.media.util.AdRequestBuilder.build) with the config; no member of it is called.
package contextprovider;

import android.content.Context;

public class ContextProvider {
    public Context context;

    public ContextProvider() {
    }

    /** As app/setup/PlayerFactory builds it, over the context. */
    public ContextProvider(Context context) {
        this.context = context;
    }
}
