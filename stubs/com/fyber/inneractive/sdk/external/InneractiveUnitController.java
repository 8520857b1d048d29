// Stand-in for the Fyber (DT Exchange) ad SDK's unit controller (the SDK is not served by a registry).
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {
    class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    void destroy();
}
