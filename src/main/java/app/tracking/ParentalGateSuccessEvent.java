/*
 * Posts a parentalGateSuccess event for an ad through EventRequest.send. The body holds session
 * details, a random number, and the ad's request and partner ids. It also holds an encoded data
 * object that identifies the placement, line item and creative and carries the success type.
 */
package app.tracking;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import session.DefaultSession;
import tv.superawesome.lib.samodelspace.saad.SAAd;
import utils.RequestUtils;

public final class ParentalGateSuccessEvent extends EventRequest {

    public ParentalGateSuccessEvent(SAAd ad, session.Session settings,
                                    Executor executor,
                                    int connectTimeout,
                                    long minDelay,
                                    boolean sendAsync) {
        super(ad, settings, executor, connectTimeout, minDelay, sendAsync);
    }

    /**
     * Shares the /event path with the open and close events; only the type field inside data tells
     * them apart.
     */
    @Override
    public final String getPath() { return "/event"; }

    @Override
    public final JSONObject buildBody() {
        try {
            return json.JsonUtils.newObject(
                    "sdkVersion", ((DefaultSession) settings).sdkVersion,
                    "ct", RequestUtils.connectionType(((DefaultSession) settings).context),
                    "bundle", ((DefaultSession) settings).bundleId,
                    "rnd", RequestUtils.randomNumber(),
                    "data", RequestUtils.encode(json.JsonUtils.newObject(
                            "placement", ad.h,
                            "line_item", ad.f,
                            "creative", ad.t.b,
                            "type", "parentalGateSuccess"
                    )),
                    "adRequestId", ad.r,
                    "openRtbPartnerId", ad.w
            );
        } catch (Exception ignored) {
            // Any exception is replaced by an empty body. send still merges ad.v into that body
            // when ad is present.
            return new JSONObject();
        }
    }
}
