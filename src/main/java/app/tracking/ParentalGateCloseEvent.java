/*
 * Reports that a parental gate was closed for an ad by posting to the /event path under the
 * session base URL. buildBody assembles session details, a random number and ad identifiers. It
 * also builds a nested data object marked parentalGateClose, which RequestUtils.encode turns into
 * a single value. EventRequest.send then merges in the ad data and sends the request.
 */
package app.tracking;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import session.DefaultSession;
import tv.superawesome.lib.samodelspace.saad.SAAd;
import utils.RequestUtils;

public final class ParentalGateCloseEvent extends EventRequest {

    public ParentalGateCloseEvent(SAAd ad, session.Session settings,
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
                            "type", "parentalGateClose"
                    )),
                    "adRequestId", ad.r,
                    "openRtbPartnerId", ad.w
            );
        } catch (Exception ignored) {
            // Any exception yields an empty body, which send still posts. Examples are null
            // settings or ad, a session that is not a DefaultSession, or a null ad.t.
            return new JSONObject();
        }
    }
}
