// Stand-in for the Mintegral (MBridge) ad SDK's native campaign (the SDK is not served by a
// registry): the texts and icon address of one native ad.
package com.mbridge.msdk.out;

public class Campaign {
    private String iconUrl;
    private String appName;
    private String adCall;
    private String appDesc;

    public Campaign(String appName, String appDesc, String adCall) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getAppDesc() {
        return appDesc;
    }
}
