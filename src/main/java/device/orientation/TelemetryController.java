/*
 * Holds a context, a player event trigger, a mode and an orientation listener. Releasing it
 * disables the listener, so scheduler must be set before release is called.
 */
package device.orientation;

import android.content.Context;

import app.callbacks2.Releasable;

public final class TelemetryController implements Releasable {
    public Context context;

    public PlayerEventTrigger trigger;

    public int mode;

    public OrientationListener scheduler;

    @Override
    public final void release() {
        scheduler.disable();
    }
}
