package ads.adapters2

import ad.adapters.IbaStatus
import ads.model.LegislationData
import app.ads.model.AgeCheckState
import app.inventory.SdkBridge
import java.util.concurrent.ConcurrentHashMap
import presentation.AppServices

/**
 * The privacy side of an external adapter's load: the legislation data its SDK is set up with,
 * and the interest-based-ads status of the provider's last bidding load (recorded by prefetch when
 * the load starts, read by findNetwork when the adapter describes its request).
 */
object BidRequestFactory {

    private val ibaStatuses = ConcurrentHashMap<String, IbaStatus>()

    /**
     * The provider is an IBA adapter when its config says so; consent is the legislation service's
     * answer for the provider. An age gate that has not passed counts as child-directed.
     */
    fun buildLegislation(providerId: String, hasIba: Boolean, legislationService: SdkBridge): LegislationData {
        val ageGate = legislationService.privacy
        return LegislationData(
            isIbaAdapter = hasIba,
            hasPassedAgeGate = ageGate,
            isChildDirected = ageGate != AgeCheckState.PASSED,
            hasIbaConsent = legislationService.isAllowed(providerId),
        )
    }

    /** IBA is on for the provider only when it is an IBA adapter with consent. */
    fun prefetch(providerId: String, hasIba: Boolean, appServices: AppServices) {
        val legislation = buildLegislation(providerId, hasIba, appServices.legislationService)
        ibaStatuses[providerId] = if (legislation.isIbaAdapter && legislation.hasIbaConsent) {
            IbaStatus.IBA_SET_TO_TRUE
        } else {
            IbaStatus.IBA_SET_TO_FALSE
        }
    }

    /** IBA_NOT_SET until a bidding load of the provider has been prefetched. */
    fun findNetwork(providerId: String): IbaStatus = ibaStatuses[providerId] ?: IbaStatus.IBA_NOT_SET
}
