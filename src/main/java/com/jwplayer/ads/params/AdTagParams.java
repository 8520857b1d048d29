package com.jwplayer.ads.params;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.internal.b_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Helper class to append custom cust_params to VAST url
 */
public final class AdTagParams {

    /**
     * Appends custom cust_param value to a VAST AD Request Url
     * @param adsRequest IMA AdsRequest from the ImaAdsLoader
     * @param params Map of params as key-values
     */
    public static void appendCustomParams(@Nullable AdsRequest adsRequest, @Nullable Map<String,String> params){
        if(adsRequest!=null && params!=null && !params.isEmpty()) {
            String url = adsRequest.getAdTagUrl();
            if (!url.contains("cust_params=")) { // Append at end
                StringBuilder stringBuilder = b_2.b(url.contains("?") ? "&" : "?", "cust_params=");
                for (Map.Entry<String, String> param : params.entrySet()) {
                    String key = encode(param.getKey());
                    String value = encode(param.getValue());
                    stringBuilder.append(key);
                    stringBuilder.append("%3D");
                    stringBuilder.append(value);
                    stringBuilder.append("%26");
                }
                stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length()); //Remove last ampersand
                url = url.concat(stringBuilder.toString());
                adsRequest.setAdTagUrl(url);
            } else {  // insert right after cust_params=
                int insertIndex = url.indexOf("cust_params=") + 12;
                StringBuilder stringBuilder = new StringBuilder(url);
                for (Map.Entry<String, String> param : params.entrySet()) {
                    stringBuilder.insert(insertIndex, encode(param.getKey()).concat("%3D").concat(encode(param.getValue())).concat("%26"));
                }
                adsRequest.setAdTagUrl(stringBuilder.toString());
            }
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }
}
