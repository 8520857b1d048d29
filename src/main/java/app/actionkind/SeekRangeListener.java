/*
 * Callback interface with one method that receives each SeekRangeEvent.
 */
package app.actionkind;

import app.event.Listener;

public interface SeekRangeListener extends Listener {
    void onSeekRange(SeekRangeEvent event);
}
