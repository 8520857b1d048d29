package consent

import presentation.AppServices

/**
 * The process-wide consent state of the AdMob mediation setup (ads/admob/AdmobProxy): whether the
 * consent has been pushed to the mediated networks in this process ([initialized]), and the
 * user's consent the setup was last configured with.
 */
object ConsentManager {
    @Volatile
    var initialized: Boolean = false

    /** The user's consent of the last [configure]; null before the first. */
    @Volatile
    var consentGiven: Boolean? = null
        private set

    /**
     * Records [consentGiven] as the consent the ad services now run under; returns it, so a
     * refusal reads as false (the AdMob setup then treats the audience as a child).
     */
    fun configure(appServices: AppServices, consentGiven: Boolean): Boolean {
        this.consentGiven = consentGiven
        return consentGiven
    }
}
