/*
 * Releases the player, then clears the activity's reference so nothing reuses the released player.
 */
package app.splash2

import android.media.MediaPlayer
import com.ixtenix.felis.publisher.core.BaseSplashActivity

fun releaseAudioPlayerJob(
    player: MediaPlayer,
    activity: BaseSplashActivity
) {
    player.release()
    activity.mediaPlayer = null
}
