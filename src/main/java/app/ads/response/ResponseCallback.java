/*
 * Declares the single method that receives a finished SAResponse.
 */
package app.ads.response;

import tv.superawesome.lib.samodelspace.saad.SAResponse;

public interface ResponseCallback {

    void onResponse(SAResponse sAResponse);
}
