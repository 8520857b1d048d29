/*
 * Callbacks for starting, pausing and resuming the timing of telemetry events.
 */
package device.orientation;

public interface TimerListener {
    void begin();

    void pause();

    void resume();
}
