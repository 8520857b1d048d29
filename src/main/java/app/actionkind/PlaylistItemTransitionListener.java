/*
 * Marker listener type for playlist item transitions, with no callback methods.
 */
package app.actionkind;

import app.event.Listener;

public interface PlaylistItemTransitionListener extends Listener {
}
