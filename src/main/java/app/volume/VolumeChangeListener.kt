/*
 * Bundles the context, a dispatcher and a scope provider that the volume classes share, and
 * resolves the system AudioManager once at construction.
 */
package app.volume

import android.content.Context
import android.media.AudioManager
import inject.Provider2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class VolumeChangeListener(
    val context: Context,
    val dispatcher: CoroutineDispatcher,
    val scope: Provider2<CoroutineScope>
) {

    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

}
