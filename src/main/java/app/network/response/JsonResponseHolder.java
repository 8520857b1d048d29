/*
 * Holds a ResponseConfig that is set once in the constructor, and a public JSONObject that stays
 * null until some caller assigns it.
 */
package app.network.response;

import org.json.JSONObject;

import bridge.ResponseBridge;
import bridge.ResponseConfig;

public final class JsonResponseHolder implements ResponseBridge.ResponseListener {

	public final ResponseConfig config;
	public JSONObject json;


	public JsonResponseHolder(ResponseConfig config) {
		this.config = config;
	}
}
