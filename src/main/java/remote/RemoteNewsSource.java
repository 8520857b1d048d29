package remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import io.StreamUtils;

/**
 * Fetches the news of one type from the promo backend (GET <base>/news/<type>, with the player's
 * country when known) and the images of their creatives.
 */
public class RemoteNewsSource {
   public final String baseUrl;
   public final String countryCode;

   public RemoteNewsSource(String baseUrl, String countryCode) {
      this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
      this.countryCode = countryCode;
   }

   /** The news JSON of the type; null when the backend's answer is empty. */
   public JSONObject fetch(String type) throws IOException {
      String url = baseUrl + "/news/" + type;
      if (countryCode != null && !countryCode.isEmpty()) {
         url += "?country=" + java.net.URLEncoder.encode(countryCode, "UTF-8");
      }
      byte[] body = get(url);
      if (body == null) {
         throw new IOException("News of type " + type + " not served");
      }
      if (body.length == 0) {
         return null;
      }
      try {
         return new JSONObject(new String(body, "UTF-8"));
      } catch (JSONException e) {
         throw new IOException("Malformed news of type " + type, e);
      }
   }

   /** The body at url; null for a status of 400 or above. */
   public static byte[] get(String url) throws IOException {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      try {
         connection.setConnectTimeout(30000);
         connection.setReadTimeout(30000);
         if (connection.getResponseCode() >= 400) {
            return null;
         }
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         try (InputStream in = connection.getInputStream()) {
            StreamUtils.copy(in, out);
         }
         return out.toByteArray();
      } finally {
         connection.disconnect();
      }
   }
}
