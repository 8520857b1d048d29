package ads.loading

/** The age-gate result under the mediation's older name (PASSED, FAILED, UNKNOWN). */
typealias ConsentStatus = app.ads.model.AgeCheckState
