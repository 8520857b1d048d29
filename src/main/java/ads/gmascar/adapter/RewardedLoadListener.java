/*
 * Listener that RewardedLoadTask passes to the loader's load. On success it passes the task's
 * request id and loader to the adapter's b.put.
 */
package ads.gmascar.adapter;

import scar.AdLoadCallback;

public final class RewardedLoadListener implements AdLoadCallback {

    public final RewardedLoadTask task;

    public RewardedLoadListener(RewardedLoadTask rewardedLoadTask) {
        this.task = rewardedLoadTask;
    }

    public final void onAdLoaded() {
        this.task.adapter.b.put(this.task.adRequest.id, this.task.loader);
    }
}
