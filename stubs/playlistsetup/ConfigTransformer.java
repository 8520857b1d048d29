// Stand-in for the player SDK's IMA config transform (playlistsetup.ConfigTransformer; no file of the
// tree holds it): app/player/control/PlayerPresenter.setupPlayer runs the config through it when the
// IMA module is packaged, to rebuild its IMA advertising config with the IMA SDK's settings (the
// other version, webbridge/PlayerController, does this with ImaSettingsMapper). IMA can't run here
// and the config stand-in holds no IMA config, so the config comes back as a copy of itself.
package playlistsetup;

import com.jwplayer.pub.api.configuration.PlayerConfig;

public final class ConfigTransformer {
    private ConfigTransformer() {
    }

    public static PlayerConfig transform(PlayerConfig config) {
        return new PlayerConfig.Builder(config).build();
    }
}
