// Stand-in for the InMobi mediation adapter's consent holder: keeps the GDPR consent object the
// app hands it.
package com.google.ads.mediation.inmobi

import org.json.JSONObject

object InMobiConsent {
    @JvmStatic
    var consentObject: JSONObject? = null
        private set

    @JvmStatic
    fun updateGDPRConsent(consent: JSONObject) {
        consentObject = consent
    }
}
