/*
 * Listener subtype with one callback method receiving an IntPositionEvent instance.
 */
package app.listener2;

import app.event.Listener;
import app.event.IntPositionEvent;

public interface IntPositionListener extends Listener {
    void onIntPosition(IntPositionEvent event);
}
