package device.orientation;

/**
 * What the player host's media-source listener is built with (app/playback/PlayerHost hands it to
 * each SourceEventListener; the SDK's setup, app/setup/PlayerFactory, passes its TelemetryTracker).
 */
public interface NetworkConfig {
}
