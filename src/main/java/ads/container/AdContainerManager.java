/*
 * Holds the ads of one screen in a full-size FrameLayout that starts hidden, with two deques used
 * as stacks: active ads and pending ones. showAd tells every listener first, then pushes the ad
 * onto the active stack so that currentAd returns it, and adds it to the layout only when it is
 * inline. destroyAll destroys every ad in both stacks, empties them and then removes all child
 * views from the layout.
 */
package ads.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.creative.AdInstance;
import ads.creative.CreativeType;
import ads.display.AdContainerListener;
import ads.display.AdRendererConfig;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * manages ad views inside an activity.
 */
public class AdContainerManager implements AdContainer {

    public ViewGroup container;
    /**
     * container ads
     */
    public Deque<AdInstance> activeAds = new LinkedList<>();

    public Deque<AdInstance> pendingAds = new LinkedList<>();

    public List<AdContainerListener> listeners;
    public Map<CreativeType, AdRendererConfig> adViewMap;

    public AdContainerManager(Context context, List<AdContainerListener> listeners, Map<CreativeType, AdRendererConfig> adViewMap) {
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // GONE keeps the empty container from taking any layout space; nothing in this class makes
        // it visible again.
        container.setVisibility(View.GONE);
        this.listeners = listeners;
        this.adViewMap = adViewMap;
    }


    /**
     * destroy all ads and clear the container
     */
    public void destroyAll() {
        for (AdInstance ad : activeAds) {
            ad.destroy();
        }

        for (AdInstance ad : pendingAds) {
            // Pending entries may be null and are skipped here, before destroy is called.
            if (ad == null) continue;
            ad.destroy();
        }
        activeAds.clear();
        pendingAds.clear();

        // Views are removed only after each ad's destroy has run, which drops the inline views
        // that showAd added.
        container.removeAllViews();
    }

    /**
     * current ad in showing
     */
    public AdInstance currentAd() {
        // The head of the deque is the ad pushed last, or null when no ad has been shown or after
        // destroyAll.
        return activeAds.peek();
    }

    /**
     * display ad. Inline ads are added to the container.
     *
     * @param nextAd Ad instance to show
     */
    public void showAd(AdInstance nextAd) {
        // Listeners run before the push, so during onAdShowing currentAd still returns the
        // previous ad.
        for (AdContainerListener adMangerListener : listeners) {
            adMangerListener.onAdShowing(nextAd);
        }
        activeAds.push(nextAd);
        if (nextAd.isInline()) {
            // Inline ads must also be Views, or this cast throws ClassCastException after the ad
            // is already on the active stack.
            container.addView((View) nextAd);
        }
    }
}
