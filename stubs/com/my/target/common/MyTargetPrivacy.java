// Stand-in for the myTarget ad SDK's privacy settings (the SDK is not served by a registry): it
// keeps the user consent it is given.
package com.my.target.common;

public final class MyTargetPrivacy {
    private static Boolean userConsent;

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static Boolean userConsent() {
        return userConsent;
    }
}
