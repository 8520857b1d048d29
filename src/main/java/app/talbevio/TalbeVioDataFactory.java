/*
 * Builds TalbeVioData from JSON. After the base news parsing, it reads the show policy name from
 * sP and the placement policies from pP, mapping known names to enum values. The showPolicy field
 * on the factory is the fallback when the name is not recognised.
 */
package app.talbevio;

import java.util.ArrayList;

import app.promo.news.NewsData;
import dataparsing.NewsDataFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TalbeVioDataFactory extends NewsDataFactory {
    public CoroutineService showPolicy;

    @Override
    public final NewsData createData() {
        return new TalbeVioData();
    }

    @Override
    public final void parseData(NewsData data, JSONObject jsonData, ArrayList creatives) {
        super.parseData(data, jsonData, creatives);
        TalbeVioData adData = (TalbeVioData) data;
        // An absent sP gives an empty string rather than null, which matches no case below and
        // keeps the factory's showPolicy.
        String showPolicyName = jsonData.optString("sP");
        JSONArray placementPolicies = jsonData.optJSONArray("pP");
        // "pP" may hold an array, a single object or a single name
        if (placementPolicies == null) {
            JSONObject singlePlacementPolicy = jsonData.optJSONObject("pP");
            if (singlePlacementPolicy != null) {
                placementPolicies = new JSONArray();
                placementPolicies.put(singlePlacementPolicy);
            } else {
                // With a null fallback, optString returns null only when pP is absent, which
                // leaves placementPolicies null.
                String policyName = jsonData.optString("pP", null);
                if (policyName != null) {
                    placementPolicies = new JSONArray();
                    placementPolicies.put(policyName);
                }
            }
        }
        // Examples: a missing pP gives [DEFAULT]; ["pause","x","end"] gives [PAUSE, END], because
        // unknown names are skipped. A single object in pP gives an empty list, since its JSON
        // text matches no name.
        ArrayList<CacheState> outPlacementPolicies = new ArrayList<>(1);
        CacheState outPlacementPolicy = CacheState.DEFAULT;
        if (placementPolicies == null) {
            outPlacementPolicies.add(outPlacementPolicy);
        } else {
            try {
                for (int i = 0; i < placementPolicies.length(); i++) {
                    String inPlacementPolicy = placementPolicies.optString(i);
                    switch (inPlacementPolicy) {
                        case "default":
                            outPlacementPolicies.add(outPlacementPolicy);
                            break;
                        case "pause":
                            outPlacementPolicies.add(CacheState.PAUSE);
                            break;
                        case "end":
                            outPlacementPolicies.add(CacheState.END);
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
        CoroutineService outShowPolicy = this.showPolicy;
        if (showPolicyName != null) {
            switch (showPolicyName) {
                case "roll-right":
                    outShowPolicy = CoroutineService.ROLL_RIGHT;
                    break;
                case "none":
                    outShowPolicy = CoroutineService.NONE;
                    break;
            }
        }
        adData.showPolicy = outShowPolicy;
        adData.placementPolicies = outPlacementPolicies;
    }
}
