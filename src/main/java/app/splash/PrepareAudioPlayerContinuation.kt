package app.splash

import android.media.MediaPlayer
import com.ixtenix.felis.publisher.core.BaseSplashActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

/* Creates the splash audio player and releases it again if the scope was cancelled meanwhile. */
suspend fun BaseSplashActivity.prepareAudioPlayer(): Unit = coroutineScope {
    // create returns null on failure, leaving audioPlayer null.
    audioPlayer = MediaPlayer.create(this@prepareAudioPlayer, audioResId)?.also {
        it.isLooping = false
    }

    // If cancelled during creation, release the player so it is not kept.
    if (!isActive) {
        releaseAudioPlayer()
    }
}
