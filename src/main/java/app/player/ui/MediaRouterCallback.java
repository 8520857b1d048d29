/*
 * A MediaRouter.Callback that overrides nothing, so route events reach only the base handlers.
 */
package app.player.ui;

import androidx.mediarouter.media.MediaRouter;

public final class MediaRouterCallback
extends MediaRouter.Callback {
}
