/*
 * Listener that InterstitialLoadTask passes to the loader's load. On success it passes the task's
 * request id and loader to the adapter's b.put.
 */
package ads.gmascar.adapter;

import scar.AdLoadCallback;

public final class InterstitialLoadListener implements AdLoadCallback {

    public final InterstitialLoadTask task;

    public InterstitialLoadListener(InterstitialLoadTask interstitialLoadTask) {
        this.task = interstitialLoadTask;
    }

    public final void onAdLoaded() {
        this.task.adapter.b.put(this.task.adRequest.id, this.task.loader);
    }
}
