/*
 * Runs a selection round over ad providers, holds back a loaded provider until the round can be
 * finished, and reports the outcome through the notification handler. runSelection delegates to
 * the parent, then finishes with prepareAd if nothing came back or a provider is still held.
 * runProcessor records each provider's price or preloads its tokens, skips it while another
 * provider is held unless it is tail mediation, and passes the load state to handleProcessorState.
 * That method keeps the highest price and decides whether to hold, release or finish.
 */
package selection

import android.app.Activity
import ads.execution.TaskExecutor
import ads.loading.rules.LoadingRule
import ads.markers.LoggerProvider
import ads.preload.AdProvider
import ads.results.AdUnitResultStore
import ads.selection.AdSelectionType
import app.ads.rtb.RtbBidderSource
import app.rtb.NotificationHandler
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import io.AdRequestInfo
import io.SelectorControllerContext

/*
 * Dynamic mediation selector that runs header bidding loaders together with tail mediation processors.
 */
abstract class HeaderBiddingSelector(
	hbLoaderZendaNex: AdUnitResultStore,
	taskExecutor: TaskExecutor?,
	currentRoundIndex: Int,
	notificationHandler: NotificationHandler
) : HybridSelector(
	hbLoaderZendaNex,
	null,
	taskExecutor,
	currentRoundIndex,
	RtbExtensionBuilder(),
	notificationHandler
) {

	/**
	 * Set only for a loaded, unexpired provider; while it is set, runProcessor returns early for
	 * any provider that is not tail mediation.
	 */
	private var waitedProcessor: AdProvider? = null
	/**
	 * Passed to each load call and advanced on every state except stopped; runSelection does not
	 * reset it.
	 */
	private var processorIndex = 0
	private val controller2 = notificationHandler

	override fun getConfig(): AdSelectionType = AdSelectionType.DYNAMIC_MEDIATION_01

	@Throws(InterruptedException::class)
	override fun runSelection(
		processors: List<AdProvider>,
		adAdapters: List<AdAdapter>,
		activity: Activity,
		selectionContext: AdRequestInfo,
		selectorControllerContext: SelectorControllerContext,
		stopConditions: List<LoadingRule>
	): List<LoadingRule>? {
		val bookmarks = super.runSelection(processors, adAdapters, activity, selectionContext, selectorControllerContext, stopConditions)
		// Reset after the parent run, so the next round starts comparing prices from 0.0.
		price = 0.0
		if (bookmarks.isNullOrEmpty() || waitedProcessor != null) {
			prepareAd()
		}
		// Cleared even when prepareAd was not called, so no held provider carries over into the
		// next round.
		waitedProcessor = null
		return bookmarks
	}

	/**
	 * Releases the held provider and sends its bidders and ad unit id to the handler; when nothing
	 * is held, both are passed as null and the notification is still sent.
	 */
	fun prepareAd() {
		waitedProcessor?.release()
		val bidResponses = waitedProcessor?.getAdapter()?.getAdRequest()?.bidders
		controller2.notifySelection(2, bidResponses, getName(), waitedProcessor?.getAdapter()?.getAdUnitId())
	}

	/**
	 * Handles header bidding and tail mediation processors in dynamic waterfall
	 *
	 * @see HeaderBiddingSelector.prepareAd
	 */
	@Throws(InterruptedException::class)
	override fun runProcessor(
		processor: AdProvider,
		adAdapters: List<AdAdapter>,
		selectionContext: AdRequestInfo,
		selectorControllerContext: SelectorControllerContext,
		activity: Activity,
		waterfallProcessor: AdProvider?
	) {
		val adUnits = selectorControllerContext.adUnits
		val dispatchMeta = AuctionRecord(
			-1L,
			selectionContext,
			0,
			adUnits,
			true,
			null,
			true,
			null,
			null,
			null,
			null
		)
		if (processor.getType() == AdProvider.ProviderType.hbLoader && processor.getAdapter() is RtbBidderSource) {
			preloadHbTokens(activity, selectionContext, selectorControllerContext, processor, adAdapters)
		} else {
			price = processor.getAdapter().getPrice()
		}

		// The price is already updated above, before this early return, so a skipped provider can
		// still change it.
		if (waitedProcessor != null && processor.getType() != AdProvider.ProviderType.tailMediation) {
			LoggerProvider.getLogger().trace(
				"Handling response on NOT a tail mediation ${processor.getAdapter().getAdUnitId()} WHILE WAITING FOR" +
					" tail mediation response"
			)
			return
		}

		// The !! throws NullPointerException if load returns null, so the state passed on is never
		// null.
		val loadAdResult = processor.load(
			selectionContext,
			selectorControllerContext,
			activity,
			processorIndex,
			filterAdapters(selectorControllerContext, processor, dispatchMeta),
			waitedProcessor
		)!!
		handleProcessorState(processor, loadAdResult, waterfallProcessor)
	}

	override fun handleProcessorState(
		processor: AdProvider,
		processorState: AdProvider.ProviderState,
		waterfallProcessor: AdProvider?
	) {
		if (processorState != AdProvider.ProviderState.stopped) {
			processorIndex++
		}
		// Branches are chosen by the ordinals of AdProvider.ProviderType and AdProvider.ProviderState
		when (processor.getType()?.ordinal) {
			3 -> {
				when (processorState.ordinal) {
					1 -> {
						// Null prices count as 0.0, so an adapter price of 1.5 replaces a stored
						// 1.2, while a null adapter price never replaces anything.
						if ((processor.getAdapter().getPrice() ?: 0.0) > (price ?: 0.0)) {
							price = processor.getAdapter().getPrice()
						}
						processor.release()
						waitedProcessor?.cleanUp()
						waitedProcessor = null
					}

					0, 2, 3 -> {
						prepareAd()
						waitedProcessor = null
						LoggerProvider.getLogger().trace("Processor finished, preparing ad")
					}

					4 -> LoggerProvider.getLogger().trace("Nothing to handle for this processor state")

					else -> LoggerProvider.getLogger().trace("Unexpected processor state=$processorState")
				}
			}

			0, 2 -> {
				if (processorState == AdProvider.ProviderState.loaded) {
					if ((processor.getAdapter().getPrice() ?: 0.0) > (price ?: 0.0)) {
						price = processor.getAdapter().getPrice()
					}
					// A case, when fill from waterfall arrived too late
					if (processor.getAdapter().isExpired()) {
						processor.release()
					} else {
						waitedProcessor = processor
						// Equality with waterfallProcessor means this provider is itself not tail
						// mediation, so it is finished at once instead of being held.
						if (waterfallProcessor?.getType() != AdProvider.ProviderType.tailMediation && waterfallProcessor == processor) {
							prepareAd()
							waitedProcessor = null
						}
					}
				}
			}

			1 -> LoggerProvider.getLogger().trace("Nothing to handle for this processor type")

			else -> LoggerProvider.getLogger().warn("Unknown provider type=${processor.getType()}")
		}
	}
}
