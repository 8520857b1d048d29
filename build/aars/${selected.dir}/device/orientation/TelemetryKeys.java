package device.orientation;

public final class TelemetryKeys {
    public static final String[] ttffKeys;

    static {
        // The tracker pre-flags these as sent, so finishEvent skips adding the session id while
        // the flags stay true.
        ttffKeys = new String[]{"raw-ttff", "ima-ttff-exclusion"};
    }
}
