/*
 * Builds three kinds of objects from selector configuration. It makes at most one provider per ad
 * adapter, the loading rules that end a selection, and one loader per resolvable selector.
 * createSources pairs adapters with their configs in order and classifies each pair by request
 * type and network name. It then picks the provider class and the result stores for the ad unit.
 * createPlacements turns backend stop-condition ids into rules from the stop-condition factory and
 * appends fixed ones, while createLoaders resolves selector ids to AdSelectorType and builds the
 * matching mediation request per unit. All three read the public mutable fields, so reassigning
 * one changes every later call.
 */
package selection

import com.applovin.impl.SelectionHelper
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.selectors.AdSelectorType

import ads.adapter.AdResultStores
import ads.adapter.MediationRequestFactory
import ads.adapter.StopConditionFactory
import ads.adapter.ConfiguredBannerMediationRequest
import ads.adapter.ConfiguredInterstitialMediationRequest
import ads.adapter.ConfiguredRewardMediationRequest
import ads.adapter.DualLoaderMediationRequest
import ads.adapter.FallbackLoaderMediationRequest
import ads.adapter.HybridMediationRequest
import ads.adapter.InterstitialLoaderMediationRequest
import ads.adapter.LoaderMediationRequest
import ads.adapter.BannerLoaderMediationRequest
import ads.adapter.NativeLoaderMediationRequest
import ads.adapter.VideoLoaderMediationRequest
import ads.adapter.DynamicInterstitialMediationRequest
import ads.adapter.DynamicZenmeViaMediationRequest
import ads.adapter.DynamicTalbeVioMediationRequest
import ads.adapter.DynamicIxbeVanMediationRequest
import ads.adapter.DynamicAdjustableBannerMediationRequest
import ads.adapter.DynamicTtftvBannerMediationRequest
import ads.adapter.DynamicTtftvInlineBannerMediationRequest
import ads.adapter.DynamicTtftvMrecMediationRequest
import ads.adapter.HybridInterstitialMediationRequest
import ads.adapter.HybridZenmeViaMediationRequest
import ads.adapter.HybridTalbeVioMediationRequest
import ads.adapter.HybridIxbeVanMediationRequest
import ads.adapter.HybridAdjustableBannerMediationRequest
import ads.adapter.HybridTtftvBannerMediationRequest
import ads.adapter.HybridTtftvInlineBannerMediationRequest
import ads.adapter.HybridTtftvInterstitialMediationRequest
import ads.adapter.HybridTtftvMrecMediationRequest
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.loading.rules.LoadingRule
import ads.markers.LoggerProvider
import ads.preload.AdProvider
import ads.preload.AdProvider.ProviderType
import ads.preload.BaseAdProvider
import ads.preload.CommonAdProvider
import ads.preload.HbLoaderAdProvider
import ads.preload.HbRendererAdSelectorProcessor
import ads.preload.PreHbLoader
import ads.preload.TailMediationAdSelectorProcessor

import java.util.Collections

/**
 * Builds ad providers, stop conditions and ad selectors from the selector configuration.
 */
open class AdSelectorFactory(
    @JvmField var mediationRequestFactory: MediationRequestFactory,
    @JvmField var stopConditions: StopConditionFactory,
    @JvmField var resultStores: AdResultStores
) : AdSourceFactory {

    /**
     * Create adsources for selector
     */
    override fun createSources(
        selectorConfig: NavidAdConfig.SelectorConfig?,
        adUnits: AdUnits,
        adAdapters: List<AdAdapter>?,
        taskExecutor: TaskExecutor?
    ): List<AdProvider>? {
        LoggerProvider.getLogger()
        // Stays null unless the config has an adapter list and at least one adapter is passed.
        // Callers therefore get null for missing input, but an empty list when adapters exist and
        // none of them yields a provider.
        var result: ArrayList<AdProvider>? = null
        // selectorConfig.adapters is null-checked only here, and the later unguarded size and get
        // calls on it rely on this check.
        if (selectorConfig != null && selectorConfig.adapters != null && adAdapters != null && adAdapters.isNotEmpty()) {
            // Capacity equals the adapter count because each adapter adds at most one provider.
            result = ArrayList<AdProvider>(adAdapters.size)
            // Because i lives outside the adapter loop, all adapters share one cursor. With
            // configs [A, B, C] and adapters [B, A], B matches at index 1 and leaves i at 2. A is
            // then compared only with index 2, finds nothing and is dropped, so configs must list
            // adapters in the same relative order.
            var i = 0
            for (adAdapter: AdAdapter in adAdapters) {
                var adapterConfig: NavidAdConfig.AdapterConfig? = null
                // Configs are matched in order; the search resumes after the last match
                while (adapterConfig == null && i < selectorConfig.adapters.size) {
                    // Configs are read by index, and each one is tested by structural equality of
                    // its adUnitId against the adapter's adUnitId.
                    adapterConfig = selectorConfig.adapters.get(i)
                    if (adapterConfig.adUnitId != adAdapter.adUnitId) {
                        adapterConfig = null
                    }
                    // The cursor advances on a match as well, so a matched config is never reused.
                    // Two adapters with the same adUnitId therefore need two configs with that id,
                    // in the same order.
                    i++
                }

                // A null here means the search ran i up to the list size. So this adapter, and
                // every adapter after it, gets no provider.
                if (adapterConfig != null) {
                    // Request-type ordinals without a branch below, such as 8 or any above 9, keep
                    // the common kind.
                    var resultType = ProviderType.common
                    // Dispatch is on the ordinal of the AdRequestType parsed from the requestType
                    // string. The classification therefore depends on that enum's declaration
                    // order, and reordering its constants silently changes which provider kind is
                    // chosen.
                    when (AdRequestType.fromName(adapterConfig.requestType).ordinal) {
                        // For the first five ordinals only the network name matters. Exactly
                        // "Adx", compared case-sensitively, selects the renderer kind; any other
                        // value, null included, leaves the common kind.
                        0, 1, 2, 3, 4 -> if (adapterConfig.networkName == "Adx") {
                            resultType = ProviderType.hbRenderer
                        }
                        // Ordinals 5, 6, 7 and 9 set the kind outright, whatever the network name
                        // is.
                        5 -> resultType = ProviderType.hbLoader
                        6 -> resultType = ProviderType.hbRenderer
                        7 -> resultType = ProviderType.tailMediation
                        // Ordinal 9 selects the PreHb loader kind. Only four units below have a
                        // case for it, so for the rest such an adapter ends up without a provider.
                        9 -> resultType = ProviderType.preHbLoader
                    }
                    // Stays null when the unit has no branch or the unit's branch has no case for
                    // the chosen kind. In both situations the adapter is silently left out.
                    var selctrAdUnit: BaseAdProvider? = null
                    // Each unit picks its own family of result stores. Every constructor below
                    // receives the adapter, this unit and the executor, plus the stores that kind
                    // needs.
                    when (adUnits) {
                        // The inner when switches on ProviderType ordinals, not names, so it
                        // follows that enum's declaration order. Case 0 builds the common
                        // provider, 1 the Hb loader, 2 the Hb renderer, 3 the tail-mediation
                        // processor and 4 the PreHb loader.
                        AdUnits.DEFAULT_BANNER -> when (resultType.ordinal) {
                            // The common provider needs only the unit's main store. Every other
                            // kind also gets an Hb store, a PreHb store, or both.
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.bannerStore,
                                taskExecutor
                            )

                            // The Hb loader takes the main, Hb and PreHb stores in that order.
                            // Banner, interstitial, rewarded and dream bubble supply a PreHb
                            // store, and every other unit passes null in that position.
                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.bannerStore,
                                resultStores.bannerHbStore,
                                resultStores.bannerPreHbStore,
                                taskExecutor
                            )

                            // The renderer and the tail-mediation processor share one constructor
                            // shape: main store plus Hb store, with no PreHb store.
                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.bannerStore,
                                resultStores.bannerHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.bannerStore,
                                    resultStores.bannerHbStore,
                                    taskExecutor
                                )

                            // The PreHb loader pairs the main store with the PreHb store and has
                            // no Hb store.
                            4 -> selctrAdUnit = PreHbLoader(
                                adAdapter,
                                adUnits,
                                resultStores.bannerStore,
                                resultStores.bannerPreHbStore,
                                taskExecutor
                            )
                        }

                        // Same five cases as banner, with the interstitial store family.
                        AdUnits.DEFAULT_INTERSTITIAL -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.interstitialStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.interstitialStore,
                                resultStores.interstitialHbStore,
                                resultStores.interstitialPreHbStore,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.interstitialStore,
                                resultStores.interstitialHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.interstitialStore,
                                    resultStores.interstitialHbStore,
                                    taskExecutor
                                )

                            4 -> selctrAdUnit = PreHbLoader(
                                adAdapter,
                                adUnits,
                                resultStores.interstitialStore,
                                resultStores.interstitialPreHbStore,
                                taskExecutor
                            )
                        }

                        // Rewarded also has all five cases, including the PreHb loader with the
                        // rewarded PreHb store.
                        AdUnits.DEFAULT_REWARDED -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.rewardedStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.rewardedStore,
                                resultStores.rewardedHbStore,
                                resultStores.rewardedPreHbStore,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.rewardedStore,
                                resultStores.rewardedHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.rewardedStore,
                                    resultStores.rewardedHbStore,
                                    taskExecutor
                                )

                            4 -> selctrAdUnit = PreHbLoader(
                                adAdapter,
                                adUnits,
                                resultStores.rewardedStore,
                                resultStores.rewardedPreHbStore,
                                taskExecutor
                            )
                        }

                        // Native has only four cases. An adapter classified as PreHb loader
                        // therefore yields no native provider, and the Hb loader here gets null
                        // for its PreHb store.
                        AdUnits.DEFAULT_NATIVE -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.nativeStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.nativeStore,
                                resultStores.nativeHbStore,
                                null,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.nativeStore,
                                resultStores.nativeHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.nativeStore,
                                    resultStores.nativeHbStore,
                                    taskExecutor
                                )
                        }

                        // Splash follows the native layout: four cases and a null PreHb store for
                        // the Hb loader.
                        AdUnits.DEFAULT_SPLASH -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.splashStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.splashStore,
                                resultStores.splashHbStore,
                                null,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.splashStore,
                                resultStores.splashHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.splashStore,
                                    resultStores.splashHbStore,
                                    taskExecutor
                                )
                        }

                        // Hot splash uses stores of its own, separate from the splash stores, in
                        // the same four-case layout.
                        AdUnits.HOT_SPLASH -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.hotSplashStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.hotSplashStore,
                                resultStores.hotSplashHbStore,
                                null,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.hotSplashStore,
                                resultStores.hotSplashHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.hotSplashStore,
                                    resultStores.hotSplashHbStore,
                                    taskExecutor
                                )
                        }

                        // Dream bubble has its own main store (ixbeVanStore) but takes
                        // bannerHbStore and bannerPreHbStore. Its Hb and PreHb entries therefore
                        // go to the same stores that DEFAULT_BANNER providers use.
                        AdUnits.DEFAULT_DREAM_BUBBLE -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ixbeVanStore,
                                taskExecutor
                            )

                            // The main store stays ixbeVanStore while the Hb and PreHb positions
                            // point at banner stores.
                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ixbeVanStore,
                                resultStores.bannerHbStore,
                                resultStores.bannerPreHbStore,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.ixbeVanStore,
                                resultStores.bannerHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.ixbeVanStore,
                                    resultStores.bannerHbStore,
                                    taskExecutor
                                )

                            // Dream bubble is the fourth and last unit with a PreHb loader case,
                            // again using the banner PreHb store.
                            4 -> selctrAdUnit = PreHbLoader(
                                adAdapter,
                                adUnits,
                                resultStores.ixbeVanStore,
                                resultStores.bannerPreHbStore,
                                taskExecutor
                            )
                        }

                        // Adjustable banner and the TTFTV units below each pair a main store with
                        // an Hb store of their own. They have no case 4, so PreHb-classified
                        // adapters produce nothing for them.
                        AdUnits.ADJUSTABLE_BANNER -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.adjustableBannerStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.adjustableBannerStore,
                                resultStores.adjustableBannerHbStore,
                                null,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.adjustableBannerStore,
                                resultStores.adjustableBannerHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.adjustableBannerStore,
                                    resultStores.adjustableBannerHbStore,
                                    taskExecutor
                                )
                        }

                        // TTFTV banner has its own stores, separate from both DEFAULT_BANNER and
                        // the inline variant.
                        AdUnits.TTFTV_BANNER -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvBannerStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvBannerStore,
                                resultStores.ttftvBannerHbStore,
                                null,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvBannerStore,
                                resultStores.ttftvBannerHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.ttftvBannerStore,
                                    resultStores.ttftvBannerHbStore,
                                    taskExecutor
                                )
                        }

                        // The inline TTFTV banner keeps stores apart from the regular TTFTV
                        // banner.
                        AdUnits.TTFTV_INLINE_BANNER -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvInlineBannerStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvInlineBannerStore,
                                resultStores.ttftvInlineBannerHbStore,
                                null,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvInlineBannerStore,
                                resultStores.ttftvInlineBannerHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.ttftvInlineBannerStore,
                                    resultStores.ttftvInlineBannerHbStore,
                                    taskExecutor
                                )
                        }

                        // TTFTV interstitial does not share stores with DEFAULT_INTERSTITIAL.
                        AdUnits.TTFTV_INTERSTITIAL -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvInterstitialStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvInterstitialStore,
                                resultStores.ttftvInterstitialHbStore,
                                null,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvInterstitialStore,
                                resultStores.ttftvInterstitialHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.ttftvInterstitialStore,
                                    resultStores.ttftvInterstitialHbStore,
                                    taskExecutor
                                )
                        }

                        // Both news units share this branch. Only case 0 tells them apart,
                        // choosing zenmeViaStore for auto news and talbeVioStore for manual news.
                        // The Hb loader, renderer and tail-mediation cases pass zenmeViaStore with
                        // newsHbStore for both units.
                        AdUnits.DEFAULT_AUTO_NEWS, AdUnits.DEFAULT_MANUAL_NEWS -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                (if (adUnits === AdUnits.DEFAULT_AUTO_NEWS) resultStores.zenmeViaStore else resultStores.talbeVioStore),
                                taskExecutor
                            )

                            // Here the main store is zenmeViaStore for both news units, and the
                            // PreHb store is null.
                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.zenmeViaStore,
                                resultStores.newsHbStore,
                                null,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.zenmeViaStore,
                                resultStores.newsHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.zenmeViaStore,
                                    resultStores.newsHbStore,
                                    taskExecutor
                                )
                        }

                        // TTFTV MREC is the last unit handled. Any unit not named in this when
                        // falls to the empty else and produces no provider.
                        AdUnits.TTFTV_MREC -> when (resultType.ordinal) {
                            0 -> selctrAdUnit = CommonAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvMrecStore,
                                taskExecutor
                            )

                            1 -> selctrAdUnit = HbLoaderAdProvider(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvMrecStore,
                                resultStores.ttftvMrecHbStore,
                                null,
                                taskExecutor
                            )

                            2 -> selctrAdUnit = HbRendererAdSelectorProcessor(
                                adAdapter,
                                adUnits,
                                resultStores.ttftvMrecStore,
                                resultStores.ttftvMrecHbStore,
                                taskExecutor
                            )

                            3 -> selctrAdUnit =
                                TailMediationAdSelectorProcessor(
                                    adAdapter,
                                    adUnits,
                                    resultStores.ttftvMrecStore,
                                    resultStores.ttftvMrecHbStore,
                                    taskExecutor
                                )
                        }

                        else -> {}
                    }
                    // Null means the unit or the kind had no case. The adapter is dropped without
                    // any report, and the next adapter continues from the shared cursor.
                    if (selctrAdUnit != null) {
                        result.add(selctrAdUnit)
                    }
                }
            }
        }
        LoggerProvider.getLogger()
        // Null only when the initial guard failed. Otherwise the providers follow the order of the
        // adapters that were matched.
        return result
    }

    /**
     * Creates the stop conditions of a selector. Condition 1 is always added,
     * condition 4 only when no other condition is configured.
     *
     * @param src
     * @return
     */
    override fun createPlacements(src: NavidAdConfig.SelectorConfig): List<LoadingRule> {
        LoggerProvider.getLogger()
        // Rules are appended in a fixed order: configured rules in stopConditionIds order, then
        // the fixed codes.
        val result: MutableList<LoadingRule> = ArrayList<LoadingRule>()
        // The int passed to createRule comes from SelectionHelper.e applied to each backend id.
        // Duplicate ids therefore produce duplicate rules.
        for (beStopConditionId in src.stopConditionIds) {
            var stopCondition = 0
            try {
                stopCondition = SelectionHelper.e(beStopConditionId)
            } catch (e: IllegalArgumentException) {
                throw IllegalStateException(
                    String.format(
                        "No stopCondition registered for BE ids [beStopConditionId: %s]",
                        beStopConditionId
                    )
                )
            }
            // Every rule, configured or fixed, is built from the same selector config src.
            result.add(this.stopConditions.createRule(stopCondition, src))
        }

        // Code 1 is added unconditionally after the configured rules. If an id also maps to 1,
        // that rule appears twice.
        result.add(this.stopConditions.createRule(1, src))
        // A size of 1 can only mean the id list was empty. No ids gives [rule 1, rule 4]. Two ids
        // give [rule for id 0, rule for id 1, rule 1], three rules and no rule 4.
        if (result.size == 1) {
            result.add(this.stopConditions.createRule(4, src))
        }

        // The returned list is wrapped as unmodifiable, so callers that try to add or remove rules
        // get UnsupportedOperationException. By the steps above it always holds at least two
        // rules.
        val rules = Collections.unmodifiableList<LoadingRule>(result)
        LoggerProvider.getLogger()
        rules.toString()
        return rules
    }

    /**
     * Create instances of an AdSelector
     *
     * @param src
     * @param units
     * @param exe
     * @return
     */
    override fun createLoaders(
        src: NavidAdConfig.SelectorsConfig,
        units: AdUnits,
        exe: TaskExecutor
    ): List<AdLoader> {
        LoggerProvider.getLogger()
        // Holds one loader per selector whose id resolves to an AdSelectorType. Unresolved ids are
        // skipped, so the list can be shorter than src.selectors.
        val result: ArrayList<AdLoader> = ArrayList<AdLoader>()
        // Selectors are visited in the iteration order of the selectors map's values, and that
        // order becomes the order of the returned loaders.
        for (selectorConfig in src.selectors.values) {
            val selectorName: String = selectorConfig.selectorId
            // typeId belongs to the outer config, is the same for every selector, and only appears
            // in the message for an unresolved id.
            val selectorType: String? = src.typeId
            var selector: AdSelectorType? = null
            // A linear, case-insensitive match against enum constant names, where the first match
            // wins. For example, "hybrid_mediation_01" resolves to HYBRID_MEDIATION_01.
            for (candidate in AdSelectorType.values()) {
                if (candidate.name.equals(selectorName, ignoreCase = true)) {
                    selector = candidate
                    break
                }
            }
            // An id that matches no constant leaves this selector out without throwing. This
            // differs from a resolved but unsupported type, which throws below.
            if (selector == null) {
                LoggerProvider.getLogger()
                String.format(
                    "No adSelector registered for BE ids [beSeletorId: %s, beTypeId: %s]",
                    selectorName, selectorType
                )
            } else {
                LoggerProvider.getLogger()
                // The factory field is read once per selector, so every request built in this pass
                // uses the instance held at that moment.
                val factory = this.mediationRequestFactory
                // order is used by the hybrid and dynamic branches. The optimized branch instead
                // hands the whole selectorConfig to createRequest.
                val order: Int = selectorConfig.order
                val adget: AdLoader
                // Three selector types are supported, each with its own per-unit table. Any other
                // AdSelectorType, or any unit missing from a table, throws IllegalStateException
                // and aborts the loaders for the remaining selectors.
                when (selector) {
                    // The optimized hybrid type builds every unit through the one createRequest
                    // method, varying only the loader taken from the factory for that unit.
                    AdSelectorType.OPTIMIZED_HYBRID_MEDIATION_01 -> adget =
                        when (units) {
                            AdUnits.DEFAULT_BANNER -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.bannerLoader
                            )

                            AdUnits.DEFAULT_INTERSTITIAL -> factory.createRequest(
                                exe, selectorConfig, factory.interstitialLoader
                            )

                            AdUnits.DEFAULT_REWARDED -> factory.createRequest(
                                exe, selectorConfig, factory.rewardedLoader
                            )

                            AdUnits.DEFAULT_NATIVE -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.nativeLoader
                            )

                            AdUnits.DEFAULT_SPLASH -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.splashLoader
                            )

                            AdUnits.HOT_SPLASH -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.hotSplashLoader
                            )

                            // Unlike the shared news branch in createSources, the two news units
                            // get separate loaders here: zenmeViaLoader for auto and
                            // talbeVioLoader for manual.
                            AdUnits.DEFAULT_AUTO_NEWS -> factory.createRequest(
                                exe, selectorConfig, factory.zenmeViaLoader
                            )

                            AdUnits.DEFAULT_MANUAL_NEWS -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.talbeVioLoader
                            )

                            AdUnits.DEFAULT_DREAM_BUBBLE -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.ixbeVanLoader
                            )

                            AdUnits.ADJUSTABLE_BANNER -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.adjustableBannerLoader
                            )

                            AdUnits.TTFTV_BANNER -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.ttftvBannerLoader
                            )

                            AdUnits.TTFTV_INLINE_BANNER -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.ttftvInlineBannerLoader
                            )

                            AdUnits.TTFTV_INTERSTITIAL -> factory.createRequest(
                                exe,
                                selectorConfig,
                                factory.ttftvInterstitialLoader
                            )

                            AdUnits.TTFTV_MREC -> factory.createRequest(
                                exe, selectorConfig, factory.ttftvMrecLoader
                            )

                            else -> throw IllegalStateException(
                                String.format(
                                    "There is no ad selector class available for %s enum.",
                                    selector
                                )
                            )
                        }

                    // The plain hybrid type builds a different request class per unit. Each gets
                    // the factory, the unit's loader, the executor, the selector's order, a fresh
                    // RtbExtensionBuilder and the factory callback.
                    AdSelectorType.HYBRID_MEDIATION_01 -> adget = when (units) {
                        // Only banner, interstitial and rewarded receive a secondary loader next
                        // to the primary one. The other hybrid units are built with a single
                        // loader.
                        AdUnits.DEFAULT_BANNER -> HybridMediationRequest(
                            factory,
                            factory.bannerLoader,
                            factory.bannerSecondaryLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        AdUnits.DEFAULT_INTERSTITIAL -> HybridInterstitialMediationRequest(
                            factory,
                            factory.interstitialLoader,
                            factory.interstitialSecondaryLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        AdUnits.DEFAULT_REWARDED -> DualLoaderMediationRequest(
                            factory,
                            factory.rewardedLoader,
                            factory.rewardedSecondaryLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        // Native, splash and hot splash go through single-loader classes that take
                        // the same arguments as the other hybrid entries, minus the secondary
                        // loader.
                        AdUnits.DEFAULT_NATIVE -> ConfiguredBannerMediationRequest(
                            factory, factory.nativeLoader, exe,
                            order, RtbExtensionBuilder(), factory.callback
                        )

                        AdUnits.DEFAULT_SPLASH -> ConfiguredRewardMediationRequest(
                            factory, factory.splashLoader, exe,
                            order, RtbExtensionBuilder(), factory.callback
                        )

                        AdUnits.HOT_SPLASH -> ConfiguredInterstitialMediationRequest(
                            factory, factory.hotSplashLoader, exe,
                            order, RtbExtensionBuilder(), factory.callback
                        )

                        AdUnits.DEFAULT_AUTO_NEWS -> HybridZenmeViaMediationRequest(
                            factory,
                            factory.zenmeViaLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        AdUnits.DEFAULT_MANUAL_NEWS -> HybridTalbeVioMediationRequest(
                            factory,
                            factory.talbeVioLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        AdUnits.DEFAULT_DREAM_BUBBLE -> HybridIxbeVanMediationRequest(
                            factory,
                            factory.ixbeVanLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        AdUnits.ADJUSTABLE_BANNER -> HybridAdjustableBannerMediationRequest(
                            factory,
                            factory.adjustableBannerLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        AdUnits.TTFTV_BANNER -> HybridTtftvBannerMediationRequest(
                            factory,
                            factory.ttftvBannerLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        AdUnits.TTFTV_INLINE_BANNER -> HybridTtftvInlineBannerMediationRequest(
                            factory,
                            factory.ttftvInlineBannerLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        AdUnits.TTFTV_INTERSTITIAL -> HybridTtftvInterstitialMediationRequest(
                            factory,
                            factory.ttftvInterstitialLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        AdUnits.TTFTV_MREC -> HybridTtftvMrecMediationRequest(
                            factory,
                            factory.ttftvMrecLoader,
                            exe,
                            order,
                            RtbExtensionBuilder(),
                            factory.callback
                        )

                        else -> throw IllegalStateException(
                            String.format(
                                "There is no ad selector class available for %s enum.",
                                selector
                            )
                        )
                    }

                    // The dynamic type covers the same units as the hybrid table, without an
                    // RtbExtensionBuilder or secondary loaders. Each request gets the factory, the
                    // loader, the executor, the order and the callback.
                    AdSelectorType.DYNAMIC_MEDIATION_01 -> adget = when (units) {
                        AdUnits.DEFAULT_BANNER -> VideoLoaderMediationRequest(
                            factory, factory.bannerLoader, exe,
                            order, factory.callback
                        )

                        AdUnits.DEFAULT_INTERSTITIAL -> DynamicInterstitialMediationRequest(
                            factory, factory.interstitialLoader, exe, order,
                            factory.callback
                        )

                        AdUnits.DEFAULT_REWARDED -> FallbackLoaderMediationRequest(
                            factory, factory.rewardedLoader, exe,
                            order, factory.callback
                        )

                        AdUnits.DEFAULT_NATIVE -> NativeLoaderMediationRequest(
                            factory, factory.nativeLoader, exe, order,
                            factory.callback
                        )

                        AdUnits.DEFAULT_SPLASH -> InterstitialLoaderMediationRequest(
                            factory, factory.splashLoader, exe,
                            order, factory.callback
                        )

                        AdUnits.HOT_SPLASH -> BannerLoaderMediationRequest(
                            factory, factory.hotSplashLoader, exe, order,
                            factory.callback
                        )

                        AdUnits.DEFAULT_AUTO_NEWS -> DynamicZenmeViaMediationRequest(
                            factory, factory.zenmeViaLoader, exe, order,
                            factory.callback
                        )

                        AdUnits.DEFAULT_MANUAL_NEWS -> DynamicTalbeVioMediationRequest(
                            factory, factory.talbeVioLoader, exe, order,
                            factory.callback
                        )

                        AdUnits.DEFAULT_DREAM_BUBBLE -> DynamicIxbeVanMediationRequest(
                            factory, factory.ixbeVanLoader, exe, order,
                            factory.callback
                        )

                        AdUnits.ADJUSTABLE_BANNER -> DynamicAdjustableBannerMediationRequest(
                            factory, factory.adjustableBannerLoader, exe, order,
                            factory.callback
                        )

                        AdUnits.TTFTV_BANNER -> DynamicTtftvBannerMediationRequest(
                            factory, factory.ttftvBannerLoader, exe, order,
                            factory.callback
                        )

                        AdUnits.TTFTV_INLINE_BANNER -> DynamicTtftvInlineBannerMediationRequest(
                            factory, factory.ttftvInlineBannerLoader, exe, order,
                            factory.callback
                        )

                        // The TTFTV interstitial entry uses LoaderMediationRequest with the TTFTV
                        // interstitial loader and the same five arguments as its neighbours.
                        AdUnits.TTFTV_INTERSTITIAL -> LoaderMediationRequest(
                            factory, factory.ttftvInterstitialLoader, exe, order,
                            factory.callback
                        )

                        AdUnits.TTFTV_MREC -> DynamicTtftvMrecMediationRequest(
                            factory, factory.ttftvMrecLoader, exe, order,
                            factory.callback
                        )

                        else -> throw IllegalStateException(
                            String.format(
                                "There is no ad selector class available for %s enum.",
                                selector
                            )
                        )
                    }

                    else -> throw IllegalStateException(
                        String.format(
                            "There is no ad selector class available for %s enum.",
                            selector
                        )
                    )
                }

                // adget is definitely assigned here because every branch that does not assign it
                // throws.
                result.add(adget)
            }
        }
        LoggerProvider.getLogger()
        // Loaders follow the selectors' iteration order with unresolved ids left out. The list is
        // a plain ArrayList, so unlike the rule list it can be changed by the caller.
        return result
    }
}
