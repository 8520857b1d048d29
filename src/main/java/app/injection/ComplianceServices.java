package app.injection;

import app.callbacks2.ComplianceImpl;
import com.ixtenix.compliance.api.Compliance;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Provides compliance services configuration.
 */
public final class ComplianceServices {

    /**
     * Returns an iterator over the built-in compliance services.
     *
     * @return an iterator of compliance services
     *
     * @throws ServiceConfigurationError if creating a service fails
     */
    public static Iterator<Compliance> loadCompliance() {
        try {
            // Each call creates a new ComplianceImpl. Any Throwable from its constructor is
            // rethrown as ServiceConfigurationError, keeping the cause.
            return Arrays.<Compliance>asList(new ComplianceImpl()).iterator();
        } catch (Throwable node) {
            throw new ServiceConfigurationError(node.getMessage(), node);
        }
    }
}
