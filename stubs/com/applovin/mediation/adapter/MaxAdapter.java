// Stand-in for the AppLovin MAX mediation adapter contract (the SDK is not served by a registry):
// the init result an adapter reports.
package com.applovin.mediation.adapter;

public interface MaxAdapter {
    enum InitializationStatus {
        INITIALIZED_FAILURE,
        INITIALIZED_SUCCESS,
        INITIALIZING,
        NOT_INITIALIZED
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String message);
    }
}
