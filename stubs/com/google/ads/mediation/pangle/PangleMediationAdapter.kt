// Stand-in for the Pangle mediation adapter's privacy settings: keeps the GDPR and personalized-ads
// consent values the app sets.
package com.google.ads.mediation.pangle

object PangleMediationAdapter {
    @JvmStatic
    var gdprConsent: Int = -1
        private set

    @JvmStatic
    var paConsent: Int = -1
        private set

    @JvmStatic
    fun setGDPRConsent(consent: Int) {
        gdprConsent = consent
    }

    @JvmStatic
    fun setPAConsent(consent: Int) {
        paConsent = consent
    }
}
