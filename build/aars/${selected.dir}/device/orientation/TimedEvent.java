package device.orientation;

import android.os.SystemClock;

import java.util.HashMap;

public final class TimedEvent extends EventBase {
    public final long startTime;
    public long durationMs;
    public long pausedMs;

    public TimedEvent(String name) {
        super();
        // elapsedRealtime keeps durations immune to wall-clock changes; pausedMs and durationMs
        // start at 0.
        long now = SystemClock.elapsedRealtime();
        this.name = name;
        params = new HashMap();
        startTime = now;
    }
}
