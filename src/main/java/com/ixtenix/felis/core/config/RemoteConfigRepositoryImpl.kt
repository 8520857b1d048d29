/*
 * Holds the app's remote config as a raw JSON response plus the RemoteConfig parsed from it, first
 * filled from the local cache and later reloaded from the network. initialize starts a coroutine
 * that reads and parses the cache. getConfig and getRawResponse wait for that job before returning
 * the shared cachedConfig and rawResponse fields. Reloads follow the app lifecycle and
 * connectivity: each resume, and each network-available callback while resumed, calls refresh.
 * refresh records the reason, skips the load when one is running or the network is down, and
 * checks for a pending refresh after a successful load. parseResponse maps the backend DTO into
 * domain objects, with defaults for absent fields.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import application.ApplicationState
import app.factories2.ServiceDiscovery
import app.ads.EnvironmentInfo
import app.analytics.RemoteConfigErrorEvent as RemoteConfigParseErrorEvent
import app.remoteconfig2.ParseErrorEvent as RemoteConfigErrorEvent
import app.provider.UidRetriever
import inject.Provider2
import app.net.JsonCodec
import app.util3.ConfigMapper
import mapping.mapProvidersRefreshInterval
import ui.NameInterner
import app.config.AppMetadata
import app.config.ConfigCache
import app.config.LoadConfigContinuation
import app.config.RemoteConfigNetwork
import app.config.SaveRefreshReasonContinuation
import app.ads.bridge.AdUtils
import app.factory.Analytics
import app.util4.ConcurrencyUtil
import app.util4.HandlerLiveData

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.AgeGroupType
import com.ixtenix.felis.core.config.domain.ZenvaRio
import com.ixtenix.felis.core.config.domain.ZenvaRioMode
import com.ixtenix.felis.core.config.domain.ConnectedApp
import com.ixtenix.felis.core.config.domain.GameTimeRule
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.LayoutSetting
import com.ixtenix.felis.core.config.domain.LayoutUnitType
import com.ixtenix.felis.core.config.domain.Offer
import com.ixtenix.felis.core.config.domain.PlayInterval
import com.ixtenix.felis.core.config.domain.PriorityPlan
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.felis.core.config.domain.Transition
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

import model.AdSettings
import model.AdStatus
import model.AnrWatchDog
import model.AnrWatchDogType
import model.AntiAddictionUser
import model.ConfigEventReason
import model.ConfigToken
import model.ConnectivityState
import model.ConnectivityTest
import model.DeviceInfo
import model.DeviceInfoMode
import model.DisplayObstruction
import model.DisplayObstructionsInfo
import model.ExternalApp
import model.HubConfig
import model.HubWelcome
import model.IconsConfig
import model.NativePrivacyBanner
import model.NewsConfig
import model.PendingMessage
import model.PrecacheConfig
import model.PrivacyLinks
import model.PromoConfig
import model.RemoteConfig
import model.ServiceUrls
import model.SupportLinks
import model.WelcomeIcon
import model.toConfigData

import kotlin.math.max

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as both the lifecycle observer and the network listener it registers. The load,
 * pending-refresh and refresh-reason blocks are built with this instance, so the internal
 * properties and fields are part of what those blocks work with.
 */
class RemoteConfigRepositoryImpl(
    private val applicationState: ApplicationState,
    internal val network: RemoteConfigNetwork,
    internal val metadata: AppMetadata,
    private val mapper: ConfigMapper,
    private val jsonParser: JsonCodec,
    private val connectivityObserver: ConnectivityObserver,
    internal val cache: ConfigCache,
    private val uidRetriever: Provider2<UidRetriever>,
    internal val environmentInfo: EnvironmentInfo,
    internal val serviceDiscovery: Provider2<ServiceDiscovery>,
    internal val analytics: Provider2<Analytics>,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) : RemoteConfigRepository, DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {

    /**
     * Handed out as-is by getConfigState; callers observe this same instance.
     */
    internal val configFlow = HandlerLiveData<ConnectivityState>()
    /**
     * Guards against overlapping loads. It is set and cleared only inside the coroutines refresh
     * launches on mainDispatcher.
     */
    private var configLoading = false
    /**
     * Non-null only while the cache-reading job from initialize runs; waitInitCache joins it, and
     * the job clears it as its last step.
     */
    private var initJob: Job? = null
    /**
     * Set together with cachedConfig, and only after that raw text parsed, so the two always
     * describe the same response or are both null.
     */
    internal var rawResponse: String? = null
    internal var cachedConfig: RemoteConfig? = null

    /**
     * Returns null when the cache held nothing or failed to parse. If initialize was never called,
     * initJob is null and this returns at once.
     */
    suspend fun getConfig(): RemoteConfig? {
        waitInitCache()
        return cachedConfig
    }

    suspend fun getRawResponse(): String? {
        waitInitCache()
        return rawResponse
    }

    override fun getConfigState(): HandlerLiveData<ConnectivityState> = configFlow

    /**
     * The sections Config reads, from the config held now; the empty sections while none is held.
     */
    override suspend fun getRemoteConfig(): configmodel.RemoteConfigData =
        getConfig()?.toConfigData() ?: configmodel.RemoteConfigData()

    /**
     * An empty string stands for "no response held".
     */
    override suspend fun getRawConfig(): String = getRawResponse().orEmpty()

    /**
     * Calls refresh without a reason argument, so the interface's default reason is used.
     */
    fun refreshNow() {
        refresh()
    }

    /**
     * The work runs on mainDispatcher so configLoading is read and written from those coroutines
     * only; the load itself moves to defaultDispatcher inside loadConfig.
     */
    override fun refresh(reason: ConfigEventReason?) {
        scope.launch(mainDispatcher) {
            // The reason is saved before the guard below, so a request that is dropped because a
            // load is running or the device is offline is still recorded; the flag passed tells
            // whether a load was already in progress.
            saveRefreshReason(reason, configLoading)
            if (configLoading || !connectivityObserver.isNetworkAvailable()) {
                return@launch
            }
            // Set before the suspending load, so a second refresh arriving meanwhile sees true and
            // returns after saving its reason.
            configLoading = true
            val successfulLoad = loadConfig()
            configLoading = false
            if (successfulLoad) {
                // A pending refresh is only looked for after a load that reported success.
                checkPendingRefresh()
            }
        }
    }

    /**
     * The cache is read in a coroutine on the scope's own context, so initialize returns before
     * the config is available. Adding the observer afterwards means onResume, and so a network
     * refresh, can run while this job is still parsing.
     */
    override fun initialize() {
        initJob = scope.launch {
            cache.load()?.let { raw ->
                try {
                    // Parsing comes before assigning rawResponse. If parsing throws, neither field
                    // keeps a half-applied value, because the catch resets both.
                    cachedConfig = parseResponse(raw)
                    rawResponse = raw
                } catch (error: Exception) {
                    // A corrupt cache entry leaves the repository empty rather than failing;
                    // getConfig then returns null until a network load succeeds.
                    cachedConfig = null
                    rawResponse = null
                    // Two events are logged for one failure. Note the imports: the name
                    // RemoteConfigErrorEvent is aliased to the remoteconfig2 ParseErrorEvent, and
                    // RemoteConfigParseErrorEvent to the analytics RemoteConfigErrorEvent. The
                    // first gets the error and the second gets the raw text.
                    val tracker = analytics.get()
                    tracker.logEvent(
                        RemoteConfigErrorEvent("32.0.0", serviceDiscovery.get().getBaseUrl(), error, null),
                    )
                    tracker.logEvent(
                        RemoteConfigParseErrorEvent("32.0.0", serviceDiscovery.get().getBaseUrl(), raw, error),
                    )
                }
            }
            // Cleared last, so waitInitCache callers arriving after this point do not join.
            initJob = null
        }
        // A Lifecycle brings a newly added observer up to its current state, so if the app is
        // already resumed, onResume runs right away.
        applicationState.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        // The listener is attached only between onResume and onPause, so connectivity changes
        // trigger refreshes only while the app is resumed.
        connectivityObserver.addListener(this)
        refresh()
    }

    /**
     * A refresh asked for while offline is dropped, so the network coming back while resumed
     * asks again.
     */
    override fun onNetworkAvailable() {
        refresh()
    }

    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    /**
     * Runs the LoadConfigContinuation block, built with this repository, on defaultDispatcher. Its
     * Boolean is what refresh treats as a successful load.
     */
    private suspend fun loadConfig(): Boolean = withContext(defaultDispatcher, LoadConfigContinuation(this))

    /**
     * Applies the uid override carried by the config, if any, and forces a refresh.
     * Returns whether an override was applied.
     */
    internal suspend fun handleUidOverride(config: RemoteConfig): Boolean {
        // A config without a uid changes nothing and triggers no extra refresh.
        val uid = config.uid ?: return false
        uidRetriever.get().overrideUid(uid)
        // When this runs during a load, configLoading is still true, so this refresh only records
        // ForceRefresh through saveRefreshReason and returns.
        refresh(ConfigEventReason.ForceRefresh)
        return true
    }

    /**
     * Throws when the JSON does not map to RemoteConfigData; error raises an IllegalStateException
     * with the response text. initialize catches any Exception from here and clears the cache
     * fields.
     */
    internal fun parseResponse(response: String): RemoteConfig =
        jsonParser.fromJson(RemoteConfigData::class.java, response)?.let { data ->
            val revision = data.revision ?: 0L
            val externalApps = data.externalApps
                ?.map { ExternalApp(it.packageName) }
                .orEmpty()
            // Always yields a ServiceUrls object; when serviceDiscovery is absent, every URL in it
            // is null.
            val serviceUrls = data.serviceDiscovery
                .let { urls ->
                    ServiceUrls(
                        urls?.felisUrl,
                        urls?.configUrl,
                        urls?.revenueUrl,
                        urls?.experimentsUrl,
                        urls?.messagingUrl,
                    )
                }
            val userSupport = data.userSupport?.let { support ->
                PendingMessage(
                    support.title,
                    support.message,
                    support.showButton,
                )
            }
            // deviceInfo is null only when mode, displayObstructions and anrWatchDog are all
            // absent; ageGate plays no part here. An unknown or missing mode string maps to
            // DeviceInfoMode.None, the same as "NONE".
            val deviceInfo = when {
                data.deviceInfo?.mode == null && data.deviceInfo?.displayObstructions == null &&
                    data.deviceInfo?.anrWatchDog == null -> null
                else -> DeviceInfo(
                    data.deviceInfo?.displayObstructions?.let { info ->
                        if (info.orientation == "PORTRAIT") {
                            // Obstructions are read only for the "PORTRAIT" orientation; any other
                            // value gives null.
                            info.obstructions.mapNotNull { obstruction ->
                                obstruction.rect.split(" ")
                                    .takeIf {
                                        // The rect must split on single spaces into exactly four
                                        // parts. "0 0 120 80" passes, while "0  0 120 80" has an
                                        // empty fifth part and is dropped.
                                        it.size == 4
                                    }
                                    ?.let {
                                        // A non-numeric part such as "0 0 x 80" throws
                                        // NumberFormatException, which drops just that
                                        // obstruction.
                                        try {
                                            DisplayObstruction(
                                                it[0].toInt(),
                                                it[1].toInt(),
                                                it[2].toInt(),
                                                it[3].toInt(),
                                                obstruction.enabled,
                                            )
                                        } catch (error: NumberFormatException) {
                                            null
                                        }
                                    }
                            }.takeIf {
                                // When every entry was dropped, no DisplayObstructionsInfo is
                                // built, rather than an empty one.
                                it.isNotEmpty()
                            }?.let {
                                DisplayObstructionsInfo(it, info.enabled)
                            }
                        } else {
                            null
                        }
                    },
                    when (data.deviceInfo?.mode) {
                        "REMOTE" -> DeviceInfoMode.Remote
                        "ALL" -> DeviceInfoMode.All
                        "NONE" -> DeviceInfoMode.None
                        "LOCAL" -> DeviceInfoMode.Local
                        else -> DeviceInfoMode.None
                    },
                    data.deviceInfo?.anrWatchDog?.let { info ->
                        AnrWatchDogType.values().firstOrNull {
                            // The watchdog type is matched by id; an id with no match gives no
                            // AnrWatchDog at all.
                            it.id == info.type
                        }?.let {
                            // The timeout is raised to at least 4000: 1500 becomes 4000, while
                            // 6000 stays 6000.
                            AnrWatchDog(
                                max(4000L, info.timeout),
                                it,
                                info.codes,
                            )
                        }
                    },
                )
            }
            val privacyLinks = data.nativePrivacyPolicyBanner?.let { nativeBanner ->
                NativePrivacyBanner(
                    nativeBanner.version,
                    nativeBanner.text,
                    nativeBanner.url,
                )
            }
            val supportUrl = data.supportUrl
            val helpUrl = data.helpUrl
            // The support and help URLs are used only as a pair. With a support URL but no help or
            // privacy URL, the result is null and the support URL is lost.
            val supportLinks = when {
                helpUrl != null && supportUrl != null -> {
                    SupportLinks(
                        supportUrl,
                        helpUrl,
                        data.privacyUrl,
                    )
                }

                data.privacyUrl != null -> {
                    SupportLinks(
                        null,
                        null,
                        data.privacyUrl,
                    )
                }

                else -> null
            }
            // PrivacyLinks is built when either part exists; the missing part stays null inside
            // it.
            val privacy = if (privacyLinks == null && supportLinks == null) {
                null
            } else {
                PrivacyLinks(privacyLinks, supportLinks)
            }
            // A missing ageGate counts as true.
            val adSettings = AdSettings(
                data.preliminaryAdAge,
                data.tags.orEmpty(),
                data.deviceInfo?.ageGate ?: true,
            )
            // The first popup whose type equals "Interstitial", ignoring case, overrides the
            // matching ad.config value field by field.
            val interstitialOverrides = data.ext?.popups
                ?.firstOrNull { it.type.equals("Interstitial", ignoreCase = true) }
            val ad = data.ad
            // Each interstitial timing value is looked up in order: the popup override, then
            // ad.config, then a default. If an override field is present but maps to null, the
            // value is 0 and ad.config is not consulted. A range is used only with exactly two
            // entries, the first as start and the last as end: [30, 90] gives 30 and 90, while a
            // three-entry range gives 0 for both. Refresh intervals that are absent or unmappable
            // fall back to 120_000, except Splash, which keeps the mapped value.
            val providers = Ads(
                ad?.provider,
                Interstitial(
                    mapProvidersRefreshInterval(ad?.interstitialRefreshInterval) ?: 120_000L,
                    mapProvidersRefreshInterval(interstitialOverrides?.interval ?: ad?.config?.interval)
                        ?: 120_000L,
                    interstitialOverrides?.timeoutStart?.let { mapProvidersRefreshInterval(it) ?: 0L }
                        ?: ad?.config?.timeoutRange?.takeIf {
                            it.size == 2
                        }?.let { mapProvidersRefreshInterval(it.first()) }
                        ?: 0L,
                    interstitialOverrides?.timeoutEnd?.let { mapProvidersRefreshInterval(it) ?: 0L }
                        ?: ad?.config?.timeoutRange?.takeIf { it.size == 2 }
                            ?.let { mapProvidersRefreshInterval(it.last()) }
                        ?: 0L,
                    interstitialOverrides?.cooldownStart?.let { mapProvidersRefreshInterval(it) ?: 0L }
                        ?: ad?.config?.cooldownRange?.takeIf { it.size == 2 }
                            ?.let { mapProvidersRefreshInterval(it.first()) }
                        ?: 0L,
                    interstitialOverrides?.cooldownEnd?.let { mapProvidersRefreshInterval(it) ?: 0L }
                        ?: ad?.config?.cooldownRange?.takeIf { it.size == 2 }
                            ?.let { mapProvidersRefreshInterval(it.last()) }
                        ?: 0L,
                    interstitialOverrides?.limit ?: ad?.config?.limit ?: 0,
                    (interstitialOverrides?.transitions ?: ad?.config?.transitions).orEmpty().map {
                        Transition(
                            it.from,
                            it.to,
                        )
                    },
                ),
                Rewarded(mapProvidersRefreshInterval(ad?.rewardedRefreshInterval) ?: 120_000L),
                Splash(mapProvidersRefreshInterval(ad?.splashRefreshInterval)),
            )
            // Defaults filled here: promoEnabled false, paying, subscriber and userFlag false, and
            // privacyConfiguration.enabled true for AdStatus. debugGrid counts only when it is
            // explicitly true, and ZenvaRio modes default to an empty list. When promo is present,
            // IxbeNiaConfig is built even without ixbeNia, with adsEnabled true and the other
            // flags false, 0 or empty. An unknown layout unitType or priority name makes valueOf
            // throw, which fails the whole parse.
            RemoteConfig(
                revision,
                data.uid,
                externalApps,
                serviceUrls,
                userSupport,
                deviceInfo,
                privacy,
                adSettings,
                providers,
                PromoConfig(
                    data.couponCode,
                    data.promoEnabled ?: false,
                ),
                data.user.let { user ->
                    AdStatus(
                        user?.paying ?: false,
                        user?.subscriber ?: false,
                        data.userFlag ?: false,
                        user?.segment,
                        data.privacyConfiguration?.enabled ?: true,
                        user?.zenvaRio?.let { zenvaRio ->
                            AntiAddictionUser(
                                zenvaRio.ageGroup,
                                zenvaRio.mode,
                            )
                        },
                    )
                },
                ConfigToken(data.remoteConfigToken),
                NewsConfig(
                    data.baseUrl,
                    data.debugGrid?.enabled == true,
                ),
                data.connectivityTest?.let {
                    ConnectivityTest(it.urls)
                },
                data.zenvaRio?.let { zenvaRio ->
                    ZenvaRio(
                        zenvaRio.ageGroups.map { group ->
                            AgeGroupType(
                                group.type,
                                group.minAge,
                                group.maxAge,
                            )
                        },
                        zenvaRio.modes?.map { mode ->
                            ZenvaRioMode(
                                mode.name,
                                mode.lowerLimit,
                                mode.upperLimit,
                                mode.resetHour,
                                mode.rules.map { rule ->
                                    GameTimeRule(
                                        rule.date,
                                        rule.maxMinutes,
                                        rule.intervals.map { interval ->
                                            PlayInterval(
                                                AdUtils.computeOffsetMillis(
                                                    rule.date,
                                                    AdUtils.parseIntList(interval.start),
                                                ),
                                                AdUtils.computeOffsetMillis(
                                                    rule.date,
                                                    AdUtils.parseIntList(interval.end),
                                                ),
                                            )
                                        },
                                    )
                                },
                            )
                        }.orEmpty(),
                    )
                },
                data.promo?.let { promoData ->
                    promoData.ixbeNia.let { ixbeNia ->
                        IxbeNiaConfig(
                            ixbeNia?.adsEnabled ?: true,
                            ixbeNia?.adsEnabledForPaidUsers ?: false,
                            ixbeNia?.enabled ?: false,
                            ixbeNia?.let { wall ->
                                wall.offers?.map { offer ->
                                    Offer(
                                        offer.id,
                                        offer.imageUrl,
                                        offer.packageName.orEmpty(),
                                        offer.offerTitle,
                                        offer.googleAnalyticsId,
                                        offer.version,
                                        offer.oss,
                                        offer.priority,
                                        offer.downloadAlternativeUrl,
                                        offer.iconAlternativeUrl,
                                        offer.trackingAlternativeUrl,
                                        offer.trackingStopAlternativeUrl,
                                        offer.label,
                                        offer.provider,
                                    )
                                }.orEmpty()
                            },
                            ixbeNia?.let { wall ->
                                wall.connectedApps?.map { connectedApp ->
                                    ConnectedApp(
                                        connectedApp.id,
                                        connectedApp.name,
                                        connectedApp.deeplink,
                                        connectedApp.expired,
                                    )
                                }.orEmpty()
                            },
                            ixbeNia?.let { wall ->
                                wall.layoutSettings?.map { setting ->
                                    LayoutSetting(
                                        LayoutUnitType.valueOf(setting.unitType),
                                        setting.priorityPlans.map { priority ->
                                            PriorityPlan.valueOf(priority)
                                        },
                                        setting.refreshInterval,
                                    )
                                }.orEmpty()
                            },
                            ixbeNia?.fillerOfferEnabled ?: false,
                            ixbeNia?.viewAnimationTime ?: 0,
                            ixbeNia?.fillerOfferWeight,
                            ixbeNia?.fillerDemoPackage,
                            ixbeNia?.fillerOfferUserDays ?: 0,
                            ixbeNia?.fillerOfferTransitions ?: 0,
                            ixbeNia?.fillerOfferParentPackageEnabled ?: false,
                            ixbeNia?.rewardEnabled ?: false,
                            ixbeNia?.rewardAmount ?: 0,
                            ixbeNia?.rewardIntervalHours ?: 0,
                            ixbeNia?.minSession ?: 0,
                        )
                    }
                },
                data.promo?.let { promoData ->
                    HubConfig(
                        promoData.hub?.welcomeScreen?.let {
                            // HubWelcome exists only when welcomeScreen is present, and absent
                            // icons become an empty list. The hub flag below only tests whether
                            // hubSettings is present.
                            HubWelcome(
                                it.enabled,
                                it.icons?.map { icon ->
                                    WelcomeIcon(
                                        icon.appName,
                                        icon.description,
                                        icon.playStoreUrl,
                                        icon.iconUrl,
                                        icon.appPackage,
                                        icon.primaryColor,
                                    )
                                }.orEmpty(),
                            )
                        },
                        promoData.hub?.hubSettings != null,
                    )
                },
                data.config7?.let {
                    // Built whenever config7 is present; the change-icon option defaults to false.
                    IconsConfig(
                        it.icons?.changeIconOptionEnabled ?: false,
                        it.icons?.iconName,
                    )
                },
                data.privacyConfiguration?.let {
                    // Reads the same privacyConfiguration block as the AdStatus privacy flag
                    // above, but here it is null when that block is absent.
                    PrecacheConfig(
                        it.enabled,
                        it.version,
                    )
                },
                data.videoGallery?.let { configmodel.SessionSettings(it.galleryId) },
            )
        }
            ?: error("Can't parse response from backend: $response")

    suspend fun waitInitCache() {
        // initJob is captured by let, so the job being cleared concurrently cannot turn the join
        // into a null dereference. The join is timed and logged.
        initJob?.let {
            ConcurrencyUtil.logExecutionTime(NameInterner.intern("RemoteConfig"), "init cache") {
                it.join()
            }
        }
    }

    private suspend fun checkPendingRefresh() {
        // A new CheckPendingRefreshAction is built for each call and runs on defaultDispatcher.
        withContext(defaultDispatcher) { CheckPendingRefreshAction(this@RemoteConfigRepositoryImpl).checkPendingRefresh() }
    }

    private suspend fun saveRefreshReason(
        reason: ConfigEventReason?,
        shouldCache: Boolean,
    ) {
        // The reason and the was-loading flag are handed to SaveRefreshReasonContinuation, which
        // runs on defaultDispatcher, while the calling coroutine suspends until it finishes.
        withContext(defaultDispatcher, SaveRefreshReasonContinuation(this, reason, shouldCache))
    }
}
