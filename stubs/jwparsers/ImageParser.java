// Stand-in for the player SDK's image parser: a playlist item's poster, from "image" or else the
// first of its "images" ("src"), and back.
package jwparsers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageParser {
    public ImageParser(int kind) {
    }

    public String a(JSONObject json) {
        String image = json.optString("image", null);
        JSONArray images = json.optJSONArray("images");
        if (image == null && images != null && images.length() > 0) {
            JSONObject first = images.optJSONObject(0);
            image = first == null ? null : first.optString("src", null);
        }
        return image;
    }

    public void b(String image, JSONObject json) throws JSONException {
        json.putOpt("image", image);
    }
}
