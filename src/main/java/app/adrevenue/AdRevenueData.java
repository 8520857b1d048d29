/*
 * Builds a JSON payload for an ad revenue event by putting the given currency and revenue under
 * two key sets, alongside fixed platform names and two true flags.
 */
package app.adrevenue;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdRevenueData extends JSONObject {

    public static final Logger2 logger = new Logger2(AdRevenueData.class.getSimpleName(), 0);
    public final String[] adKeys = new String[]{"ad_platform", "ad_currency", "ad_revenue"};

    public AdRevenueData(String currency, double revenue) {
        try {
            put(adKeys[0], "adNetwork");
            put(adKeys[1], currency);
            put(adKeys[2], revenue);
            put("r", revenue);
            put("pcc", currency);
            put("is_admon_revenue", true);
            put("is_revenue_event", true);
            put("ad_mediation_platform", "adNetwork");
        } catch (JSONException e) {
            logger.d("Error in constructing ad data", e);
        }
    }
}
