/*
 * Runs a block's processors in order against an ad request, leaving each choice to a subclass
 * through three hooks: decide picks stop, skip or load for the head processor, loadProcessor
 * performs the load, and onProcessorState reacts to the outcome. Processors are consumed from a
 * per-instance copy of the list. A STOP leaves the stopping processor and the ones after it for
 * the next run call.
 */
package ad.strategy

import android.app.Activity
import ads.processor.AdLoaderStates
import ads.selector.AdSelector
import app.ads.request.AdRequest2
import app.ads.request.AdUnitPreloader
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

abstract class AbstractMediationBlock(
    protected val blockType: BlockType,
    config: NavidAdConfig.BlockConfig?,
    override val blockIndex: Int,
    selector: AdSelector,
    override val adAdapters: List<AdAdapter>,
    protected val processors: List<AdLoaderStates>?,
    protected var blockIteration: BlockIteration = BlockIteration.FIRST,
) : MediationBlock {

    override val name = config?.name ?: "unknown"
    override var isLoaded: Boolean = false
    override var result: MediationBlockResult? = null

    protected lateinit var newSelectionContext: AdRequest2
    protected var previousResult: MediationBlockResult? = null
    /**
     * Multiplier applied to the previous block's clearing value; it is 1.0 when unconfigured,
     * which passes the value through unchanged.
     */
    protected val clearingFactor: Double = config?.clearingFactor ?: 1.0
    override var elapsedTime: Duration = 0.milliseconds
    /**
     * This copy is made once per block, not once per run, so skipped and loaded processors stay
     * removed and a later run resumes where the previous one stopped.
     */
    private val remainingProcessors: MutableList<AdLoaderStates>? = processors?.toMutableList()

    @Throws(InterruptedException::class)
    override fun run(
        activity: Activity,
        selectionContext: AdRequest2,
        preloader: AdUnitPreloader,
        previousResult: MediationBlockResult?
    ) {
        // With no processors left, the result is cleared, and neither the request nor the previous
        // result is recorded.
        if (remainingProcessors.isNullOrEmpty()) {
            result = null
            return
        }
        newSelectionContext = selectionContext
        this.previousResult = previousResult

        while (remainingProcessors?.isNotEmpty() == true) {
            val decision = decide(remainingProcessors!!.first())
            when (decision) {
                ProcessorDecision.STOP -> break
                ProcessorDecision.SKIP -> remainingProcessors!!.removeFirstOrNull()
                ProcessorDecision.LOAD -> {
                    val processor = remainingProcessors!!.removeFirstOrNull() ?: return
                    val state = loadProcessor(processor, preloader, activity)
                    // A loaded processor's request replaces the working one, so later processors
                    // and the block result see it; without a load result the current request is
                    // kept.
                    newSelectionContext = processor.adAdapter.loadResult?.request ?: newSelectionContext
                    onProcessorState(processor, state)
                }
            }
        }
    }

    protected abstract fun decide(processor: AdLoaderStates): ProcessorDecision

    @Throws(InterruptedException::class)
    protected abstract fun loadProcessor(
        processor: AdLoaderStates,
        preloader: AdUnitPreloader,
        activity: Activity
    ): AdLoaderStates.LoaderStatus

    protected abstract fun onProcessorState(
        processor: AdLoaderStates,
        processorState: AdLoaderStates.LoaderStatus
    )
}
