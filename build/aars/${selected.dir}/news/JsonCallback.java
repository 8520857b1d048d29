package news;

import org.json.JSONObject;

/**
 * Callback pair for a JSON response. Each method receives the response object together with an
 * exception.
 */
public interface JsonCallback {
   void onSuccess(JSONObject response, Exception exception);

   void onFailure(JSONObject response, Exception msg);
}
