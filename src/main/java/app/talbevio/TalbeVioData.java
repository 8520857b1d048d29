/*
 * News data carrying a show policy and a list of placement policies, both written into JSON as
 * their string forms under shwPlcy and pP.
 */
package app.talbevio;

import java.util.ArrayList;

import app.promo.news.NewsData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TalbeVioData extends NewsData {
    public CoroutineService showPolicy;
    public ArrayList placementPolicies;

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // showPolicy must be set before toJson runs; otherwise toString throws a
            // NullPointerException, which the JSONException handler does not catch.
            json.put("shwPlcy", this.showPolicy.toString());
            json.put("pP", placementPoliciesJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A null list gives an empty array. An element that is not a CacheState stops the loop, and
     * the elements collected so far are returned.
     */
    public final JSONArray placementPoliciesJson() {
        JSONArray array = new JSONArray();
        ArrayList arrayList = this.placementPolicies;
        if (arrayList == null) {
            return array;
        }
        try {
            for (CacheState policy : (ArrayList<CacheState>) arrayList) {
                array.put(policy.toString());
            }
        } catch (Exception e) {
        }
        return array;
    }

    @Override
    public final String toString() {
        Object[] objArr = new Object[]{this.showPolicy, placementPoliciesJson(), super.toString()};
        return String.format("[TalbeVioData: ShowPolicy=%s, PlacementPolicy=%s, %s]", objArr);
    }
}
