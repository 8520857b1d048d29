/*
 * Runnable that GmaScarAdapter posts to start an interstitial load. It gives the loader a listener
 * bound to this task, so the adapter, loader and request id reach the success handler together.
 */
package ads.gmascar.adapter;

import scar.AdRequest2;

import loaders.InterstitialAdLoader2;

public final class InterstitialLoadTask implements Runnable {

    public final AdRequest2 adRequest;
    public final GmaScarAdapter adapter;
    public final InterstitialAdLoader2 loader;

    public InterstitialLoadTask(GmaScarAdapter adapter, InterstitialAdLoader2 interstitialAdLoader2, AdRequest2 adRequest) {
        this.adapter = adapter;
        this.loader = interstitialAdLoader2;
        this.adRequest = adRequest;
    }

    public final void run() {
        this.loader.load(new InterstitialLoadListener(this));
    }
}
