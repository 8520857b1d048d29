/*
 * Asks a remote entitlement endpoint, on a background thread, whether ads may play for a token,
 * and hands the answer to a listener on the main thread. The request URL is a fixed template with
 * the token substituted. Any outcome other than a 200 response carrying a readable canPlayAds
 * field counts as allowed.
 */
package com.jwplayer.ima;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.jwplayer.ima.config.SdkUrlSource;

import app.util6.CodecUtilsKtKt;

public final class EntitlementCheckTask extends AsyncTask<Void, Void, Boolean> {
    private static final String ENTITLEMENT_URL = "https://entitlements.example/#TOKEN#.json";
    private static final String TOKEN_PLACEHOLDER = "#TOKEN#";
    private final SdkUrlSource config;
    private SdkLoadListener callback;
    private String token;

    public EntitlementCheckTask(SdkUrlSource config, SdkLoadListener callback, String token) {
        this.config = config;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        return checkEntitlement();
    }

    @Override
    public final void onPostExecute(Boolean canPlayAds) {
        // A cancelled task never reports, so the listener sees at most one result.
        if (!isCancelled()) {
            callback.onEntitlementResult(canPlayAds);
        }
    }

    private Boolean checkEntitlement() {
        // The token is inserted as given, with no URL encoding.
        String urlToCall = ENTITLEMENT_URL.replace(TOKEN_PLACEHOLDER, this.token);
        BufferedReader reader = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlToCall).openConnection();
            // One-second connect and read timeouts; a timeout surfaces as an IOException and so
            // yields true.
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                // A missing or non-boolean canPlayAds throws JSONException, which also falls
                // through to true.
                return new JSONObject(result.toString()).getBoolean("canPlayAds");
            }
            return true;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        } finally {
            CodecUtilsKtKt.closeQuietly(reader);
        }
        return true;
    }
}
