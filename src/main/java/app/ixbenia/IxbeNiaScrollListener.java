/*
 * Reports impressions for items that scroll fully into view in a RecyclerView. On each scroll
 * callback it checks the completely visible adapter positions and handles each position once for
 * the listener's lifetime. For each holder item with a name, it sends an analytics event. CP
 * offers are additionally either queued on the listener's own BackendClient for a batched task or
 * sent singly, depending on the configured impression URL and the offer's own URL.
 */
package app.ixbenia;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.data.GWBaseData;
import com.ixtenix.felis.ixbenia.data.GWOfferData;

import app.compat.CoroutineExecutors;
import app.ixbenia.events.IxbeniaImpressionEvent;
import app.ixbenia.holder.ViewHolderBase;
import app.query.di.CoreComponentsKt;
import quatatix.BackendClient;
import java.util.HashSet;
import java.util.Set;
import tasks.ImpressionBatchTask;
import tasks.ImpressionTask;

public class IxbeNiaScrollListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;
    /**
     * Holds the positions already reported; entries are never removed, so a position scrolled away
     * and back is not reported again.
     */
    public Set<Integer> visibleItemPositions;
    public IxbeNiaConfig config;
    public BackendClient impressionTracker;

    public IxbeNiaScrollListener(LinearLayoutManager layoutManager, IxbeNiaConfig config) {
        super();
        visibleItemPositions = new HashSet<>();
        this.layoutManager = layoutManager;
        this.config = config;
        // One BackendClient per listener, so its pending-impression queue is shared by the tasks
        // this listener starts.
        impressionTracker = new BackendClient();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Both lookups return NO_POSITION when no item is completely visible; the loop then runs
        // only for that value, which the check below skips.
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();

        for (int itemPosition = first; itemPosition <= last; itemPosition++) {
            if (itemPosition != RecyclerView.NO_POSITION && !visibleItemPositions.contains(itemPosition)) {
                visibleItemPositions.add(itemPosition);

                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(itemPosition);

                if (viewHolder instanceof ViewHolderBase) {
                    ViewHolderBase holder = (ViewHolderBase) viewHolder;
                    if (holder.items != null) {
                        // log gw impression
                        for (GWBaseData item : holder.items) {
                            if (item.getName() != null) {

                                IxbeniaImpressionEvent impressionEvent = new IxbeniaImpressionEvent(
                                        item.getUnitTypeStr(),
                                        item.getAppId(),
                                        item.getRowIdx(),
                                        item.getColIdx(),
                                        item.prepareItemConf(),
                                        item.prepareItemConf()
                                );
                                CoreComponentsKt.getAnalytics().track(impressionEvent);

                                // track impression
                                if (item.getType() == GWBaseData.ItemType.CP) {
                                    BackendClient tracker = impressionTracker;
                                    String impressionUrl = config.impressionUrl;
                                    // Relies on every CP item being a GWOfferData; any other class
                                    // would throw ClassCastException here.
                                    GWOfferData offer = (GWOfferData) item;
                                    // && binds tighter than ||, so this branch is taken when a
                                    // configured URL exists or the offer has no URL of its own.
                                    // With no configured URL and a null offer URL, the branch is
                                    // entered but queues nothing, so no tracking happens.
                                    if (impressionUrl != null && impressionUrl.length() != 0 || offer.getImpUrl() == null) {
                                        // queue the offer; the task is started only when the queue was empty
                                        if (impressionUrl != null && !impressionUrl.isEmpty()) {
                                            boolean firstPending = false;
                                            // The emptiness check and the add run under one lock
                                            // on the queue, so the decision to start a task
                                            // matches the queue state seen by other code locking
                                            // the same list.
                                            synchronized (tracker.pendingImpressions) {
                                                if (tracker.pendingImpressions.size() == 0) {
                                                    firstPending = true;
                                                }
                                                tracker.pendingImpressions.add(offer);
                                            }
                                            if (firstPending) {
                                                CoroutineExecutors.EXECUTOR.execute(new ImpressionBatchTask(tracker, impressionUrl, 23));
                                            }
                                        }
                                    } else {
                                        // otherwise the offer is reported on its own
                                        CoroutineExecutors.EXECUTOR.execute(new ImpressionTask(tracker, offer, 19));
                                    }
                                }

                            } else {
                                // Stops at the first unnamed item, so named items after a filler
                                // in the same holder are not reported.
                                break;
                            }
                        }
                    }
                }

            }
        }
    }
}
