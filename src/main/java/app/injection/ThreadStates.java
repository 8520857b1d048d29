package app.injection;

import advertising.AdvertisingIdProvider;
import app.advertisingid.GoogleAdvertisingIdRetriever;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Provides thread state names and built-in providers.
 */
public final class ThreadStates {

    /**
     * Returns the thread state name for the given index.
     *
     * @param index the thread state index (1-7)
     *
     * @return the thread state name
     */
    public static String threadStateName(int index) {
        // This order differs from the declaration order of Thread.State, and 7 maps to UNKNOWN,
        // which Thread.State lacks. Callers must use these indexes, not enum ordinals.
        switch (index) {
            case 1:
                return "NEW";
            case 2:
                return "BLOCKED";
            case 3:
                return "RUNNABLE";
            case 4:
                return "TERMINATED";
            case 5:
                return "TIMED_WAITING";
            case 6:
                return "WAITING";
            case 7:
                return "UNKNOWN";
            default:
                // Indexes outside 1-7 throw a NullPointerException through throw null.
                throw null;
        }
    }

    /**
     * Returns an iterator over the built-in advertising id providers.
     *
     * @return an iterator of advertising id providers
     *
     * @throws ServiceConfigurationError if creating a provider fails
     */
    public static Iterator<AdvertisingIdProvider> loadLoggers() {
        try {
            // There is a single built-in provider. Any failure in its constructor surfaces as
            // ServiceConfigurationError.
            return Arrays.<AdvertisingIdProvider>asList(new GoogleAdvertisingIdRetriever()).iterator();
        } catch (Throwable node) {
            throw new ServiceConfigurationError(node.getMessage(), node);
        }
    }
}
