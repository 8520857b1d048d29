/*
 * Extends the news data parser so it builds TalbeVioCreativeData, fills three button URLs from the
 * JSON, and requires the button image URL during validation.
 */
package app.talbevio;

import org.json.JSONObject;

import common.Preconditions;
import creatives.AdItem;
import news.NewsDataParser;

public class TalbeVioDataParser extends NewsDataParser {

    @Override
    public AdItem createCreativeData() {
        return new TalbeVioCreativeData();
    }

    @Override
    public void parseCreativeData(AdItem creativeData, JSONObject json, int i) {
        // Base fields are parsed first, so this override only adds the button fields.
        super.parseCreativeData(creativeData, json, i);

        // Safe only because createCreativeData above supplies this type.
        TalbeVioCreativeData talbeVioCreativeData = (TalbeVioCreativeData) creativeData;
        // optString returns an empty string for an absent key, so missing URLs are stored as empty
        // strings, not null.
        String buttonImageUrl = json.optString("btIU");
        String buttonImpressionUrl = json.optString("gBIU");
        String buttonClickUrl = json.optString("gBCU");

        talbeVioCreativeData.buttonImageUrl = buttonImageUrl;
        talbeVioCreativeData.buttonImpressionUrl = buttonImpressionUrl;
        talbeVioCreativeData.buttonClickUrl = buttonClickUrl;
    }

    @Override
    public void validateCreativeData(AdItem creativeData) {
        super.validateCreativeData(creativeData);

        // Only the image URL is required; empty impression or click URLs pass validation.
        Preconditions.checkNotEmpty(((TalbeVioCreativeData) creativeData).buttonImageUrl, "buttonImageUrl must not be empty");
    }
}
