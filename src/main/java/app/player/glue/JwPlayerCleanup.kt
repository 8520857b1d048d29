package app.player.glue

import android.os.Handler
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.jwplayer.api.b_2
import com.jwplayer.pub.api.JWPlayer

class JwPlayerCleanup {
    companion object {
        // Loads a blank page into the player's internal WebView once the fragment is being removed.
        fun unloadWebViewIfRemoving(fragment: Fragment, player: JWPlayer): Result<Unit> {
            // Reflection and cast errors end up in the Result. Nothing happens unless the fragment
            // is being removed.
            return runCatching {
                if (fragment.isRemoving) {
                    val getJ = b_2::class.java.getDeclaredField("j")
                    getJ.isAccessible = true
                    val webView = getJ.get(player) as WebView
                    webView.loadUrl("about:blank")
                }
            }
        }

        // Drops everything queued on the player's internal Handler.
        fun clearHandler(player: JWPlayer) {
            // Unlike unloadWebViewIfRemoving this is not wrapped, so reflection or cast errors
            // reach the caller.
            val clasz = b_2::class.java
            val getHandler = clasz.getDeclaredField("h")
            getHandler.isAccessible = true
            val handler = getHandler.get(player) as Handler
            handler.removeCallbacksAndMessages(null)
        }
    }
}
