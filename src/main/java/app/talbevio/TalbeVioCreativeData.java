/*
 * News creative data extended with a button image URL and optional impression and click URLs,
 * written into the base JSON and into a readable string.
 */
package app.talbevio;

import app.promo.news.NewsCreativeData;
import org.json.JSONException;
import org.json.JSONObject;

public final class TalbeVioCreativeData extends NewsCreativeData {
    public String buttonImageUrl;
    public String buttonImpressionUrl;
    public String buttonClickUrl;

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // The image URL is always put under btnImgUrl; with org.json, putting a null value
            // removes the key, so a null image URL is simply absent. The two tracking URLs are
            // added only when they are non-null.
            json.put("btnImgUrl", this.buttonImageUrl);
            if (this.buttonImpressionUrl != null) {
                json.put("gBIU", this.buttonImpressionUrl);
            }
            if (this.buttonClickUrl != null) {
                json.put("gBCU", this.buttonClickUrl);
            }
        } catch (JSONException e) {
            // A JSONException is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public final String toString() {
        String str = this.buttonImageUrl;
        String str2 = this.buttonImpressionUrl;
        String str3 = this.buttonClickUrl;
        String str4 = super.toString();
        return "[TalbeVioCreativeData: ButtonImageUrl=" + str + ", ButtonImpressionUrl=" + str2 + ", ButtonClickUrl=" + str3 + ", " + str4 + "]";
    }
}
