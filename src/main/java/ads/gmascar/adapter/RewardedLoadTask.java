/*
 * Runnable that GmaScarAdapter posts to start a rewarded load. It gives the loader a listener
 * bound to this task, so the adapter, loader and request id reach the success handler together.
 */
package ads.gmascar.adapter;

import scar.AdRequest2;

import loaders.RewardedAdLoader2;

public final class RewardedLoadTask implements Runnable {

    public final AdRequest2 adRequest;
    public final GmaScarAdapter adapter;
    public final RewardedAdLoader2 loader;

    public RewardedLoadTask(GmaScarAdapter adapter, RewardedAdLoader2 rewardedAdLoader2, AdRequest2 adRequest) {
        this.adapter = adapter;
        this.loader = rewardedAdLoader2;
        this.adRequest = adRequest;
    }

    public final void run() {
        this.loader.load(new RewardedLoadListener(this));
    }
}
