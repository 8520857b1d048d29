/*
 * Event with no payload of its own; its inner ConfigHolder class extends MiscUtils and calls that
 * constructor with the int 0.
 */
package app.event;

import app.util.MiscUtils;
import playback.Listenable;

public final class ConfigEvent extends EventBase {

    public final class ConfigHolder extends MiscUtils {
        protected ConfigHolder() {
            super((int) 0);
        }
    }

    public ConfigEvent(Listenable listenable) {
        super(listenable);
    }
}
