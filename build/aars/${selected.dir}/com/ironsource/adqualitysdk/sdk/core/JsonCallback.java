package com.ironsource.adqualitysdk.sdk.core;

import org.json.JSONObject;

public interface JsonCallback {
    JSONObject handleResult(String str, JSONObject json);
}
