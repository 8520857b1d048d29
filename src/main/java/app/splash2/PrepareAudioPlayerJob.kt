package app.splash2

import android.media.MediaPlayer
import com.ixtenix.felis.publisher.core.BaseSplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

fun prepareAudioPlayerJob(scope: CoroutineScope, activity: BaseSplashActivity) {
    // MediaPlayer.create returns null when the player cannot be made, leaving mediaPlayer null.
    activity.mediaPlayer = MediaPlayer.create(activity, activity.audioResId)?.apply {
        isLooping = false
    }
    // The job was cancelled while the player was being created
    if (!scope.isActive) {
        activity.releaseAudioPlayer()
    }
}
