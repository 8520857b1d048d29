package app.ima;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.api.b.a.a.d_2;

/**
 * Makes the IMA SDK settings of an IMA setup from the player's copy of them (the reverse of
 * welnonex/ImaSettingsMapper). Written from its caller, ima/dai/DaiJsBridge.onSetup; a setup
 * without a settings copy gets the SDK's defaults.
 */
public final class ImaSettingsFactory {

    private ImaSettingsFactory() {
    }

    public static ImaSdkSettings create(ImaSdkFactory factory, d_2 values) {
        ImaSdkSettings settings = factory.createImaSdkSettings();
        if (values != null) {
            settings.setSessionId(values.sessionId);
            settings.setPpid(values.ppid);
            settings.setMaxRedirects(values.maxRedirects);
            settings.setLanguage(values.language);
            settings.setPlayerType(values.playerType);
            settings.setPlayerVersion(values.playerVersion);
            settings.setAutoPlayAdBreaks(values.autoPlayAdBreaks);
            settings.setDebugMode(values.debugMode);
        }
        return settings;
    }
}
