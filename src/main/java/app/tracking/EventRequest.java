/*
 * Base for tracking requests. Subclasses supply a body and a path, and optionally a base URL. send
 * combines them with ad data and JSON headers and passes everything to a NetworkClient built in
 * the constructor. Because send is final, subclasses change only those hooks.
 */
package app.tracking;

import androidx.media3.exoplayer.source.l_2;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import tv.superawesome.lib.samodelspace.saad.SAAd;

public class EventRequest {

    public final SAAd ad;
    public final network.NetworkClient client;
    public final session.Session settings;
    public final boolean sendAsync;

    public EventRequest(SAAd ad, session.Session settings,
                        Executor executor, int connectTimeout, long minDelay,
                        boolean sendAsync) {
        this.ad = ad;
        this.settings = settings;
        this.sendAsync = sendAsync;
        this.client = new network.NetworkClient(executor, connectTimeout, minDelay);
    }

    public JSONObject buildBody() { return new JSONObject(); }

    /**
     * Throws NullPointerException unless overridden, so every subclass used with send must
     * override it.
     */
    public String getPath() { throw null; }

    /**
     * Any failure, including null settings or settings that are not a DefaultSession, yields null
     * instead of an exception.
     */
    public String getBaseUrl() {
        try {
            return ((session.DefaultSession) settings).baseUrl;
        } catch (Exception e) {
            return null;
        }
    }

    public final void send() {

        JSONObject body = buildBody();
        // A null ad skips the merge, and the body is sent as built.
        if (ad != null) {
            payload.PayloadMerger.merge(ad.v, body);
        }

        String url = getBaseUrl() + getPath();
        JSONObject header = settings != null ?
                json.JsonUtils.newObject(
                        "Content-Type", "application/json",
                        "User-Agent", ((session.DefaultSession) settings).userAgent
                ) :
                json.JsonUtils.newObject("Content-Type", "application/json");

        l_2 listener = new l_2(6, this, body);

        client.send(url, body, header, listener);
    }
}
