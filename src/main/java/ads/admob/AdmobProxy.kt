/*
 * Pushes consent signals to AdMob and many mediated ad networks, runs the SDK start-up, and builds
 * AdMob ad requests. initialize maps the legislation service's regulation and two consent flags
 * onto each network's privacy API. This happens once while ConsentManager.initialized stays false,
 * after which runAdmobInit runs off the main thread and its Boolean is returned. initializeAsync
 * and loaders await waitForInit before calling initialize. getAdRequest rewrites the global
 * MobileAds request configuration on each call, so its settings apply to every request made
 * afterward.
 */
package ads.admob

import android.content.Context
import android.os.Bundle
import com.applovin.sdk.AppLovinPrivacySettings
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.COPPA
import com.chartboost.sdk.privacy.model.GDPR
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.ads.mediation.inmobi.InMobiConsent
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.IronSource
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import consent.ConsentManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.loading.PrivacyRegulation as Consent
import ads.loading.ConsentStatus
import org.json.JSONObject
import android.preference.PreferenceManager
import request.AdLoadRequest

internal object AdmobProxy {
    /**
     * While true, initialize returns true at once without touching consent or SDK state.
     */
    internal var initialized: Boolean = false
    /**
     * Built on first access, so no mapper exists until something, such as a failed app-open load,
     * asks for one.
     */
    internal val errorMapper by lazy {
        AdmobErrorMapper()
    }

    // Callers await this before (re)running initialization
    internal var waitForInit: CompletableDeferred<Boolean>? = null

    /**
     * A copy of the global configuration and an extras bundle are both filled by the configurator.
     * The configuration is then installed globally, and the request is built with the extras
     * attached.
     */
    fun getAdRequest(
        context: Context,
        consentStatusIsPassed: Boolean,
        admobIbaConfigurator: AdmobRequestConfigurator,
        payloadData: AdmobPayloadData?,
        placementRequestId: String? = null
    ): AdRequest {
        // The two hybrid-setup extras are written only when a placement request id is given. With
        // null, the bundle holds only what applyConsent adds.
        val extras = Bundle()
        if (placementRequestId != null) {
            extras.putString("placement_req_id", placementRequestId)
            extras.putBoolean("is_hybrid_setup", true)
        }

        val builder = AdRequest.Builder()

        // Starts from the current global configuration but resets the max content rating and both
        // the child and under-age tags. Values left by an earlier request therefore do not carry
        // into this one unless the configurator sets them again.
        val newConfiguration =
            MobileAds.getRequestConfiguration().toBuilder()
                .setMaxAdContentRating("")
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Consent is applied before the content rating, and both calls edit the same builder, so a
        // tag set by applyConsent can be overwritten by applyContentRating.
        admobIbaConfigurator.applyConsent(prefs, consentStatusIsPassed, extras, newConfiguration)
        admobIbaConfigurator.applyContentRating(newConfiguration, payloadData)

        // Attached after applyConsent so any extras it wrote are part of the request.
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        // Global side effect: this configuration governs every later AdMob request, not only the
        // one returned here.
        MobileAds.setRequestConfiguration(newConfiguration.build())
        return builder.build()
    }

    /**
     * Returns true at once when already initialized. Otherwise it replaces waitForInit with a new
     * deferred and pushes consent to each network if ConsentManager has not done so. It then
     * returns whatever runAdmobInit yields.
     */
    internal suspend fun initialize(extractedObjects: AdLoadRequest): Boolean {
        if (initialized) {
            return true
        }

        // The new deferred has a fresh Job as its parent and replaces whatever deferred earlier
        // callers may be awaiting.
        val job = Job()
        waitForInit = CompletableDeferred(job)

        // Read before the consent block runs and passed unchanged to runAdmobInit.
        val consentStatusPreviouslyGiven =
            extractedObjects.appServices.legislationService.consent

        // The flag is set only at the end of this block. An exception partway through leaves it
        // false, and the whole block runs again on the next call.
        if (!ConsentManager.initialized) {
            val consentService = extractedObjects.appServices.legislationService
            val globalConsent = consentService.consent
            // Two separate flags drive the branches below: consentStatusIsPassed comes from the
            // privacy status, consentStatusGiven from the request's requireConsent. For example,
            // with passed=true and given=false, user.nonbehavioral is false under CCPA but true in
            // the default branch.
            val consentStatusIsPassed = consentService.privacy == ConsentStatus.PASSED
            val consentStatusGiven = extractedObjects.requireConsent

            ConsentManager.configure(
                extractedObjects.appServices,
                consentStatusGiven
            )

            val metaData = MetaData(extractedObjects.context.applicationContext)
            // The non-null assertion throws when no regulation is set, before any network is
            // configured. Under CCPA only privacy.consent carries the given flag, and under LGPD
            // only gdpr.consent does. Other regulations send both as false and base the last two
            // keys on the given flag instead of the passed status.
            when (globalConsent!!) {
                Consent.CCPA -> {
                    metaData.set("privacy.consent", consentStatusGiven)
                    metaData.set("gdpr.consent", false)
                    metaData.set("user.nonbehavioral", !consentStatusIsPassed)
                    metaData.set("privacy.useroveragelimit", consentStatusIsPassed)
                }

                Consent.LGPD -> {
                    metaData.set("privacy.consent", false)
                    metaData.set("gdpr.consent", consentStatusGiven)
                    metaData.set("user.nonbehavioral", !consentStatusIsPassed)
                    metaData.set("privacy.useroveragelimit", consentStatusIsPassed)
                }

                else -> {
                    metaData.set("privacy.consent", false)
                    metaData.set("gdpr.consent", false)
                    metaData.set("user.nonbehavioral", !consentStatusGiven)
                    metaData.set("privacy.useroveragelimit", consentStatusGiven)
                }
            }
            metaData.set("privacy.mode", "mixed")
            // Values set above reach the Unity SDK only through this commit.
            metaData.commit()

            // Looked up by placement name. The enabled flag affects only the CCPA, GDPR and
            // default Vungle branches, not LGPD.
            val isVungleConsentNeeded =
                consentService.findPlacement("Vungle").enabled

            // Under CCPA the CCPA status is true only when consent is given and the Vungle
            // placement is enabled; for example, given=true with enabled=false sends false. The
            // GDPR and default branches are identical: the COPPA status is true when either flag
            // is false.
            when (globalConsent) {
                Consent.CCPA -> {
                    VunglePrivacySettings.setCOPPAStatus(!consentStatusIsPassed)
                    VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                    VunglePrivacySettings.setCCPAStatus(
                        consentStatusGiven && isVungleConsentNeeded
                    )
                }

                Consent.GDPR -> {
                    VunglePrivacySettings.setCOPPAStatus(
                        !consentStatusGiven || !isVungleConsentNeeded
                    )
                    VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                    VunglePrivacySettings.setCCPAStatus(false)
                }

                Consent.LGPD -> {
                    VunglePrivacySettings.setCOPPAStatus(!consentStatusIsPassed)
                    VunglePrivacySettings.setGDPRStatus(
                        consentStatusGiven,
                        "1.0.0"
                    )

                    VunglePrivacySettings.setCCPAStatus(
                        false
                    )
                }

                else -> {
                    VunglePrivacySettings.setCOPPAStatus(
                        !consentStatusGiven || !isVungleConsentNeeded
                    )
                    VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                    VunglePrivacySettings.setCCPAStatus(false)
                }
            }


            // Any exception from the InMobi calls is caught here, so the networks after it are
            // still configured.
            runCatching {
                val consent = JSONObject()
                when (globalConsent) {
                    Consent.CCPA -> {
                        InMobiSdk.setIsAgeRestricted(
                            consentStatusGiven.not()
                        )
                    }

                    // Only LGPD sends a GDPR consent object, and its age restriction follows the
                    // passed status. The other branches follow the given flag.
                    Consent.LGPD -> {
                        consent.put("gdpr", "1")
                        consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                        InMobiConsent.updateGDPRConsent(consent)

                        InMobiSdk.setIsAgeRestricted(consentStatusIsPassed.not())
                    }

                    else -> {
                        InMobiSdk.setIsAgeRestricted(
                            consentStatusGiven.not()
                        )
                    }
                }
            }.onFailure {
                it.message
            }


            // Every branch sends a COPPA signal that is the inverse of the given flag. CCPA adds a
            // sale opt-in or opt-out, and LGPD a behavioral or non-behavioral GDPR choice.
            when (globalConsent) {
                Consent.CCPA -> {
                    Chartboost.addDataUseConsent(
                        extractedObjects.context.applicationContext,
                        CCPA(
                            if (consentStatusGiven) {
                                CCPA.CCPA_CONSENT.OPT_IN_SALE
                            } else {
                                CCPA.CCPA_CONSENT.OPT_OUT_SALE
                            }
                        )
                    )
                    Chartboost.addDataUseConsent(
                        extractedObjects.context.applicationContext,
                        COPPA(consentStatusGiven.not())
                    )
                }

                Consent.LGPD -> {
                    Chartboost.addDataUseConsent(
                        extractedObjects.context.applicationContext,
                        GDPR(
                            if (consentStatusGiven) {
                                GDPR.GDPR_CONSENT.BEHAVIORAL
                            } else {
                                GDPR.GDPR_CONSENT.NON_BEHAVIORAL
                            }
                        )
                    )
                    Chartboost.addDataUseConsent(
                        extractedObjects.context.applicationContext,
                        COPPA(consentStatusGiven.not())
                    )
                }

                else -> {
                    Chartboost.addDataUseConsent(
                        extractedObjects.context.applicationContext,
                        COPPA(consentStatusGiven.not())
                    )
                }
            }


            // Outside LGPD the audience is marked as a child only when consent is not given. The
            // AppLovin block below may make the same call again based on the passed status.
            when (globalConsent) {
                Consent.LGPD -> {
                    InneractiveAdManager.setGdprConsent(consentStatusGiven)
                }

                else -> {
                    if (!consentStatusGiven) {
                        InneractiveAdManager.currentAudienceIsAChild()
                    }
                }
            }

            // When consent is withheld under CCPA or LGPD, ConsentManager.configure runs again
            // before Pangle receives 0.
            when (consentService.consent) {
                Consent.CCPA -> {
                    if (consentStatusGiven) {
                        PangleMediationAdapter.setPAConsent(1)
                    } else {
                        ConsentManager.configure(
                            extractedObjects.appServices,
                            consentStatusGiven
                        )
                        PangleMediationAdapter.setPAConsent(
                            0
                        )
                    }
                }

                Consent.LGPD -> {
                    if (consentStatusGiven) {
                        PangleMediationAdapter.setGDPRConsent(1)
                        PangleMediationAdapter.setPAConsent(1)
                    } else {
                        ConsentManager.configure(
                            extractedObjects.appServices,
                            consentStatusGiven
                        )
                        PangleMediationAdapter.setGDPRConsent(0)
                        PangleMediationAdapter.setPAConsent(0)
                    }
                }

                else -> {
                    PangleMediationAdapter.setPAConsent(
                        if (consentStatusGiven) {
                            1
                        } else {
                            0
                        }
                    )
                    PAGConfig.getPAConsent()
                }
            }

            val mtgInstance = MBridgeSDKFactory.getMBridgeSDK()

            // Mintegral's do-not-track is always the inverse of the given flag. The private-info
            // switch is forced off under CCPA. The consent status is switched on only under LGPD
            // with consent given.
            when (globalConsent) {
                Consent.CCPA -> {
                    mtgInstance.setDoNotTrackStatus(!consentStatusGiven)
                    mtgInstance.setUserPrivateInfoType(
                        extractedObjects.context,
                        MBridgeConstans.AUTHORITY_GENERAL_DATA,
                        MBridgeConstans.IS_SWITCH_OFF
                    )
                    mtgInstance.setConsentStatus(
                        extractedObjects.context,
                        MBridgeConstans.IS_SWITCH_OFF
                    )
                }

                Consent.LGPD -> {
                    mtgInstance.setDoNotTrackStatus(!consentStatusGiven)
                    mtgInstance.setUserPrivateInfoType(
                        extractedObjects.context,
                        MBridgeConstans.AUTHORITY_GENERAL_DATA,
                        when (consentStatusGiven) {
                            true -> MBridgeConstans.IS_SWITCH_ON
                            else -> MBridgeConstans.IS_SWITCH_OFF
                        }
                    )

                    mtgInstance.setConsentStatus(
                        extractedObjects.context,
                        when (consentStatusGiven) {
                            true -> MBridgeConstans.IS_SWITCH_ON
                            else -> MBridgeConstans.IS_SWITCH_OFF
                        }
                    )
                }

                else -> {
                    mtgInstance.setDoNotTrackStatus(!consentStatusGiven)
                    mtgInstance.setUserPrivateInfoType(
                        extractedObjects.context,
                        MBridgeConstans.AUTHORITY_GENERAL_DATA,
                        when (consentStatusGiven) {
                            true -> MBridgeConstans.IS_SWITCH_ON
                            else -> MBridgeConstans.IS_SWITCH_OFF
                        }
                    )
                    mtgInstance.setConsentStatus(
                        extractedObjects.context,
                        MBridgeConstans.IS_SWITCH_OFF
                    )
                }
            }

            when (globalConsent) {
                Consent.CCPA -> {
                    AppLovinPrivacySettings.setDoNotSell(
                        consentStatusGiven.not(),
                        extractedObjects.context
                    )

                    if (consentStatusIsPassed.not()) {
                        InneractiveAdManager.currentAudienceIsAChild()
                    }
                }

                Consent.LGPD -> {
                    AppLovinPrivacySettings.setHasUserConsent(
                        consentStatusGiven,
                        extractedObjects.context
                    )

                    if (consentStatusIsPassed.not()) {
                        InneractiveAdManager.currentAudienceIsAChild()
                    }
                }

                Consent.GDPR -> {
                    AppLovinPrivacySettings.setHasUserConsent(consentStatusGiven, extractedObjects.context)

                    if (consentStatusIsPassed.not()) {
                        InneractiveAdManager.currentAudienceIsAChild()
                    }
                }

                else -> {
                    // Because the OR short-circuits, configure is called only when the passed
                    // status holds. The audience is marked a child when the status is not passed
                    // or when configure returns false.
                    if (consentStatusIsPassed.not() ||
                        ConsentManager.configure(
                            extractedObjects.appServices,
                            consentStatusGiven
                        ).not()
                    ) {
                        InneractiveAdManager.currentAudienceIsAChild()
                    }
                }
            }

            // IronSource metadata takes the strings "true" and "false". do_not_sell follows
            // consent only under CCPA and is "true" otherwise, while IronSource consent is false
            // except under LGPD. LGPD uses the AdMob_TFUA key where the others use AdMob_TFCD. The
            // child and device-id flags follow the passed status under CCPA and LGPD, but the
            // given flag in the default branch.
            when (globalConsent) {
                Consent.CCPA -> {
                    IronSource.setMetaData("do_not_sell", if (consentStatusGiven == false) "true" else "false")

                    IronSource.setConsent(false)

                    IronSource.setMetaData("AdMob_TFCD", if (consentStatusGiven) "false" else "true")

                    IronSource.setMetaData(
                        "is_child_directed",
                        if (consentStatusIsPassed == false) "true" else "false"
                    )
                    IronSource.setMetaData(
                        "is_deviceid_optout",
                        if (consentStatusIsPassed == false) "true" else "false"
                    )
                }

                Consent.LGPD -> {
                    IronSource.setMetaData("do_not_sell", "true")

                    IronSource.setConsent(consentStatusGiven)

                    IronSource.setMetaData(
                        "AdMob_TFUA",
                        if (consentStatusGiven) "false" else "true"
                    )

                    IronSource.setMetaData(
                        "is_child_directed",
                        if (consentStatusIsPassed == false) "true" else "false"
                    )

                    IronSource.setMetaData(
                        "is_deviceid_optout",
                        if (consentStatusIsPassed == false) "true" else "false"
                    )
                }

                else -> {
                    IronSource.setMetaData("do_not_sell", "true")

                    IronSource.setConsent(false)
                    IronSource.setMetaData("AdMob_TFCD", if (consentStatusGiven) "false" else "true")

                    IronSource.setMetaData("is_child_directed", if (consentStatusGiven == false) "true" else "false")
                    IronSource.setMetaData("is_deviceid_optout", if (consentStatusGiven == false) "true" else "false")
                }
            }

            // A passed status clears the data-processing options with null; otherwise the LDU
            // option is set.
            if (consentStatusIsPassed) {
                AdSettings.setDataProcessingOptions(null)
            } else {
                AdSettings.setDataProcessingOptions(arrayOf("LDU"), 0, 0)
            }

            // Set last, so later initialize calls skip the network setup and go straight to
            // runAdmobInit.
            ConsentManager.initialized = true
        }

        // A failure is visible only through the Boolean returned here.
        val initCoroutine = withContext(Dispatchers.Default) {
            // runAdmobInit runs on Dispatchers.Default while the caller suspends until it returns.
            runAdmobInit(extractedObjects, consentStatusPreviouslyGiven)
        }

        return initCoroutine
    }

    /**
     * Launches on the network service's scope without waiting, awaits any pending deferred, and
     * runs initialize. It then calls onSuccess or onFailure on the main thread according to the
     * result.
     */
    fun initializeAsync(
        request: AdLoadRequest,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        val scope = request.appServices.networkService.scope
        scope.launch(Dispatchers.Default) {
            // When waitForInit is still null, the await is skipped and initialize runs at once.
            waitForInit?.await()
            val result = initialize(request)
            withContext(Dispatchers.Main) {
                if (result) {
                    onSuccess()
                } else {
                    onFailure()
                }
            }
        }
    }
}
