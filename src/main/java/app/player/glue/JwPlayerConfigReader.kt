package app.player.glue

import com.jwplayer.api.b_2
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig

class JwPlayerConfigReader {
    companion object {
        // Passes a default PlayerConfig to the player's internal object "k" through its method "a", via reflection.
        fun readConfig(player: JWPlayer): Result<Any?> {
            // A reflection failure, such as a renamed field or method, comes back as a failed
            // Result instead of throwing.
            return runCatching {
                val getK = b_2::class.java.getDeclaredField("k")
                getK.isAccessible = true
                val k = getK[player]
                val getCApi = k::class.java.getDeclaredMethod("a", PlayerConfig::class.java)
                getCApi.isAccessible = true
                getCApi(k, PlayerConfig.Builder().build())
            }
        }
    }
}
