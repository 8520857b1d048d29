// Stand-in for the player SDK's setup input configprovider.ConfigProvider (no file of the tree holds
// it): app/player/control/PlayerPresenter hands it to the setup serialiser
// (app.media.util.AdRequestBuilder.build) with the config; no member of it is called.
// app/setup/PlayerFactory builds it over the context (its TextStyleCache).
package configprovider;

import android.content.Context;

public class ConfigProvider {
    public final Context context;

    public ConfigProvider(Context context) {
        this.context = context;
    }
}
