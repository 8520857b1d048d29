/*
 * Builds a "CONFIG" request to path "/config" whose handler turns a successful response into the
 * active configuration. The handler rejects any status other than 200, or a body that
 * FailureCallback.isEmpty accepts. Otherwise it parses the body as JSON into a SingularConfig,
 * then stores and applies it through SingularConfigManager. Finally it runs an SdidInvoker for the
 * same ReferrerManager on a background thread. A true return means the body parsed, even if
 * applying it failed.
 */
package app.util2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigRequest extends AdmobIbaConfigurator {
    public static final Logger2 log = new Logger2(ConfigRequest.class.getSimpleName(), 0);

    public static final class ConfigResult extends BaseResult { }


    public final class ConfigResponseHandler implements RemoteRequest.ResponseHandler {
        @Override
        public final boolean handle(ReferrerManager referrerManager, int statusCode, String responseBody) {
            if (statusCode != 200 || FailureCallback.isEmpty(responseBody)) {
                SingularConfigManager.getInstance().getClass();
                SingularConfigManager.log.error("invalid remote config response");
                return false;
            }

            try {
                final JSONObject json = new JSONObject(responseBody);
                SingularConfig singularConfig = new SingularConfig(json);

                SingularConfigManager manager = SingularConfigManager.getInstance();
                manager.getClass();
                try {
                    // Failures while applying or timestamping are caught here, so a parsed config
                    // still counts as handled and the SDID step below still runs.
                    manager.config = singularConfig;
                    SingularConfigManager.applyConfig(singularConfig, referrerManager);
                    SingularConfigManager.updateTimestamp(-1L);
                } catch (Throwable e2) {
                    SingularConfigManager
                            .log
                            .error("failed to handle config on success: " + FailureCallback.describe(e2));
                }
                ConfigRequest.this.getClass();
                final SdidInvoker action = new SdidInvoker(referrerManager);
                // The one-off executor is shut down right after the task is submitted, so the
                // queued task still finishes and its thread then exits without this handler
                // waiting.
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(action);
                executor.shutdown();

                return true;
            } catch (JSONException e3) {
                log.error(FailureCallback.describe(e3));
                SingularConfigManager manager = SingularConfigManager.getInstance();
                String message = FailureCallback.describe(e3);
                manager.getClass();
                SingularConfigManager.log.error(message);
                return false;
            }
        }
    }
    public ConfigRequest(long timeStamp) { super("CONFIG", timeStamp); }
    @Override
    public final RemoteRequest.ResponseHandler getResponseHandler() { return new ConfigResponseHandler(); }
    @Override
    public final String getPath() { return "/config"; }
}
