// Stand-in for the player SDK's telemetry-tracker type (device.orientation.CachedAdResponse; no file
// of the tree holds it), which device/orientation/TelemetryTracker implements. No member of it is
// called in the build.
package device.orientation;

public interface CachedAdResponse {
}
