/*
 * Base for signal collectors. Its inner Runnable reports one SignalResults to a SignalCallback:
 * collected signals become a JSON string, and otherwise the error message or an empty string is
 * passed on.
 */
package app.signals;

import java.util.HashMap;

import org.json.JSONObject;

import app.signalresults.SignalResults;

/**
 * Base class for signal collectors, holding the Runnable that reports collected signals.
 */
public abstract class BaseSignalCollector implements SignalCollector {

    /**
     * Non-static inner class, so each runner must be created through a collector instance.
     */
    public final class SignalCallbackRunner implements Runnable {
        public final SignalCallback callback;

        public final SignalResults result;

        public SignalCallbackRunner(SignalCallback callback, SignalResults result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // Gather signals and hand over to client listener
            HashMap signalCache = (HashMap) result.signalMap;
            // Any collected entry takes priority over an error; for example, a map holding k to v
            // is reported as {"k":"v"} and errorMessage is ignored.
            if (signalCache.size() > 0) {
                this.callback.onSignalsCollected(new JSONObject(signalCache).toString());
            } else {
                String error = (String) result.errorMessage;
                // An empty map with no error still counts as success and reports an empty string
                // rather than a failure.
                if (error == null) {
                    callback.onSignalsCollected("");
                } else {
                    this.callback.onSignalsCollectionFailed(error);
                }
            }
        }
    }
}
