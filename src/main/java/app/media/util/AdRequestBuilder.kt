package app.media.util

import adconfig.SingularConfigManager
import com.jwplayer.pub.api.configuration.PlayerConfig
import configprovider.ConfigProvider
import contextprovider.ContextProvider
import device.orientation.OrientationHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * The gallery component's service module. Its provider methods live in the component's
 * Outfit7ServiceProvider and LocalBridgeProvider, which take the module and keep nothing of it.
 * It also holds the player page's setup serialiser (`build`, a static member
 * app/player/control/PlayerPresenter calls here).
 */
class AdRequestBuilder {
    companion object {
        /**
         * The setup object `PlayerPresenter.setupPlayer` sends as `playerInstance.setup(...)`, built as
         * the other version's setup builds it (webbridge/PlayerController): the config (its playlist
         * items' file, title, description, image and media id, autostart, mute, the start index), the
         * page language (the default locale's tag) and the plugins: `internal` and `related` always,
         * the IMA plugins (the config again) when the IMA module is packaged, `casting` when the
         * Chromecast module is. The SDK's other inputs are stand-ins without members and add nothing.
         */
        @JvmStatic
        fun build(
            config: PlayerConfig,
            deviceInfo: OrientationHelper,
            configProvider: ConfigProvider,
            contextProvider: ContextProvider,
            adsProvider: SingularConfigManager,
            ima: Boolean,
            chromecast: Boolean,
        ): JSONObject {
            val json = configJson(config)
            val plugins = JSONObject()
            plugins.put("internal", JSONObject())
            plugins.put("related", JSONObject())
            if (ima) {
                plugins.put("daiPluginSdk", configJson(config))
                plugins.put("imaPluginSdk", configJson(config))
            }
            if (chromecast) {
                plugins.put("casting", JSONObject())
            }
            json.put("language", Locale.getDefault().toLanguageTag())
            json.put("plugins", plugins)
            return json
        }

        private fun configJson(config: PlayerConfig): JSONObject {
            val json = JSONObject()
            val playlist = JSONArray()
            for (item in config.l ?: emptyList()) {
                playlist.put(
                    JSONObject().putOpt("file", item.d).putOpt("title", item.b).putOpt("description", item.c)
                        .putOpt("image", item.e).putOpt("mediaid", item.f),
                )
            }
            json.put("playlist", playlist)
            json.put("autostart", config.autostart)
            json.put("mute", config.b == true)
            json.put("playlistIndex", config.playlistIndex)
            return json
        }
    }
}
