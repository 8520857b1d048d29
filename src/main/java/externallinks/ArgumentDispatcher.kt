/*
 * Single-argument callback that picks its action from kind. 0 hands a value from an h_2 to the
 * target's b. 1 reloads configuration once the status is Loaded. Any other kind loads a MediaItem
 * into a Player. Target and value are cast without checks, so a pairing that does not match kind
 * throws ClassCastException.
 */
package externallinks

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import config.ConfigObserver
import kotlinx.coroutines.launch
import net.valnelor.ConfigStatus
import y1.h_2
import y1.y_2
import y1.z_2

internal class ArgumentDispatcher(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?)
    {
        when (kind)
        {
            0 -> {
                val adapter = target as z_2
                val loadState = value as h_2
                // Passes loadState.c when loadState.a is a y_2.c_2, otherwise passes loadState.a
                // itself.
                adapter.b(if (loadState.a is y_2.c_2) loadState.c else loadState.a)
            }
            1 -> {
                val observer = target as ConfigObserver
                val it = value as ConfigStatus
                // Statuses other than Loaded are ignored. loadConfig runs on the observer's own
                // scope, so invoke returns without waiting for it.
                if (it is ConfigStatus.Loaded) observer.scope.launch { observer.loadConfig() }
            }
            else -> {
                val exoPlayer = target as Player
                exoPlayer.setMediaItem(value as MediaItem)
                // prepare must follow setMediaItem so the player starts loading the item it was
                // just given.
                exoPlayer.prepare()
            }
        }
    }
}
