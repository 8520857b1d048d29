package app.platform2;

import android.adservices.measurement.WebSourceParams;

public final class MeasurementParams {

    /**
     * Turns debug keys off on the builder and returns that same builder, so callers can keep
     * chaining.
     */
    public static WebSourceParams.Builder withDebugKeyDisabled(
            WebSourceParams.Builder builder) {
        return builder.setDebugKeyAllowed(false);
    }
}
