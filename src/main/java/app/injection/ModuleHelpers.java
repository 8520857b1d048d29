package app.injection;

import app.analytics.ServiceImpl;
import app.networking2.ConnectivityController;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Small helper methods.
 */
public final class ModuleHelpers {

    /**
     * Maps an index (1-3) to a bit mask with that many low bits set.
     *
     * @param index The index
     *
     * @return The mapped flag
     */
    public static int mapIndexToFlag(int index) {
        // The result is 2^index - 1. For example, 3 gives binary 111 = 7.
        switch (index) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 7;
            default:
                // Any index outside 1-3 throws a NullPointerException, because throw null raises
                // one.
                throw null;
        }
    }

    /**
     * Concatenates a prefix, a number, a separator and a suffix.
     *
     * @param prefix The prefix string
     * @param number The number to convert to string
     * @param separator The separator
     * @param suffix The suffix string
     *
     * @return The concatenated string
     */
    public static String joinParts(String prefix, int number, String separator, String suffix) {
        // A null string part is appended as the text "null". For example, ("a", 5, "-", "b") gives
        // "a5-b".
        return prefix + number + separator + suffix;
    }

    /**
     * Returns an iterator over the built-in providers.
     *
     * @return The built-in providers
     *
     * @throws ServiceConfigurationError if creating a provider fails
     */
    public static Iterator<ConnectivityController> loadProviders() {
        try {
            // Any Throwable from the ServiceImpl constructor is rethrown as
            // ServiceConfigurationError, keeping the cause.
            return Arrays.<ConnectivityController>asList(new ServiceImpl()).iterator();
        } catch (Throwable node) {
            throw new ServiceConfigurationError(node.getMessage(), node);
        }
    }
}
