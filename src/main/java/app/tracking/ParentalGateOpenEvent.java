/*
 * Sends a parentalGateOpen tracking event for an ad to /event under the base URL from
 * EventRequest. The body carries the session's SDK version, connection type and bundle id, a
 * random number, and the ad request and partner ids. It also carries an encoded data object naming
 * the placement, line item, creative and event type.
 */
package app.tracking;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import session.DefaultSession;
import tv.superawesome.lib.samodelspace.saad.SAAd;
import utils.RequestUtils;

public final class ParentalGateOpenEvent extends EventRequest {

    public ParentalGateOpenEvent(SAAd ad, session.Session settings,
                                 Executor executor,
                                 int connectTimeout,
                                 long minDelay,
                                 boolean sendAsync) {
        super(ad, settings, executor, connectTimeout, minDelay, sendAsync);
    }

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
                            "type", "parentalGateOpen"
                    )),
                    "adRequestId", ad.r,
                    "openRtbPartnerId", ad.w
            );
        } catch (Exception ignored) {
            // If building the body throws for any reason, an empty JSONObject is returned and the
            // request is still sent. For example, null settings throws NullPointerException when
            // its fields are read.
            return new JSONObject();
        }
    }
}
