// Stand-in for the Fyber (DT Exchange) ad SDK's error codes (the SDK is not served by a registry).
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL,
    SERVER_INTERNAL_ERROR,
    SDK_INTERNAL_ERROR,
    CONNECTION_ERROR,
    LOAD_TIMEOUT,
    CONNECTION_TIMEOUT
}
