// Stand-in for the player SDK's metadata JSON helper: a media's metadata object to a map of its
// entries (nested objects and arrays as maps and lists).
package app.mapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetadataMapper {
    public static Map<String, Object> fromJson(JSONObject json) throws JSONException {
        Map<String, Object> metadata = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            metadata.put(key, toValue(json.get(key)));
        }
        return metadata;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                list.add(toValue(array.get(index)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
