/*
 * Creative factory for button creatives. It creates TalbeVioCreativeData, fills the three button
 * URLs from JSON after the base parsing, and requires the button image URL during validation.
 */
package app.talbevio;

import androidx.activity.j0_2;

import app.promo.creative.CreativeData;
import creativeparsing.CreativeDataFactory;
import org.json.JSONObject;

public final class TalbeVioCreativeFactory extends CreativeDataFactory {
    public TalbeVioCreativeFactory(int creativeType) {
        super(creativeType);
    }

    @Override
    public final CreativeData createData() {
        return new TalbeVioCreativeData();
    }

    @Override
    public final void parseData(CreativeData creative, JSONObject jsonCreative, int index) {
        super.parseData(creative, jsonCreative, index);
        TalbeVioCreativeData manualCreative = (TalbeVioCreativeData) creative;
        // optString returns an empty string for a missing key, so absent impression and click URLs
        // become "" rather than null, and toJson then writes them back as empty strings.
        String imageUrl = jsonCreative.optString("btIU");
        String impressionUrl = jsonCreative.optString("gBIU");
        String clickUrl = jsonCreative.optString("gBCU");
        manualCreative.buttonImageUrl = imageUrl;
        manualCreative.buttonImpressionUrl = impressionUrl;
        manualCreative.buttonClickUrl = clickUrl;
    }

    @Override
    public final void validateData(CreativeData data) {
        super.validateData(data);
        j0_2.j(((TalbeVioCreativeData) data).buttonImageUrl, "buttonImageUrl must not be empty");
    }
}
