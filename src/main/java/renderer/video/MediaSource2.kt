package renderer.video

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Prepares the media source of a VAST video for the player: a progressive source read through
 * the default data source. The result, or the failure, is handed on on the main thread.
 */
class MediaSource2(private val context: Context, val scope: CoroutineScope) {

    suspend fun prepareMediaSource(uri: Uri, onPrepared: (MediaSource) -> Unit, onError: (Throwable) -> Unit) {
        val result = runCatching {
            ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
                .createMediaSource(MediaItem.fromUri(uri))
        }
        withContext(Dispatchers.Main) { result.fold(onPrepared, onError) }
    }
}
