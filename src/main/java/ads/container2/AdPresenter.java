/*
 * Shows, hides and re-parents an AdContainerLayout inside a bound parent container and reports
 * visibility changes through the player holder's event dispatcher. showAd swaps in the provider's
 * view for a new ad, releasing any different previous ad. It then configures the ad area and both
 * label areas, places the layout in parentContainer, attaches it one level up and makes it
 * visible. loadAd reuses that path without changing content. detach undoes the placement and
 * clears the container.
 */
package ads.container2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import app.event.AdShownCallbackEvent;
import app.event.HbLoaderLoadFailedEvent;

import java.util.Objects;

import app.ads.overlay.PlayerHolder;

import ad.adapters.AdFormatInfo;

import ads.markers.LoggerProvider;

public abstract class AdPresenter<T extends AdAdapter> implements AdContainerHost<T> {
    public AdContainerLayout<T> adView;
    /**
     * showAd and loadAd dereference this without a check, so it must be set before they run;
     * detach resets it to null, and isAttached reports whether it is set.
     */
    public ViewGroup parentContainer;

    @Override
    public void attachToContainer() {
        ViewGroup container = this.parentContainer;
        // Attaches the ad view to parentContainer's own parent; nothing happens when no container
        // is bound or the container is not yet inside a ViewGroup.
        if (container != null && container.getParent() != null && this.parentContainer.getParent() instanceof ViewGroup) {
            AdViewAttacher.attach((ViewGroup) this.parentContainer.getParent(), this.adView);
        }
    }

    @Override
    public void detach() {
        if (this.adView != null) {
            ViewParent viewParent = this.adView.getParent();
            if (viewParent instanceof ViewManager)
                ((ViewManager)viewParent).removeView((View)this.adView);
        }
        // Clearing the container makes isAttached return false, while adView and its currentAd are
        // kept.
        this.parentContainer = null;
    }

    public abstract View getProviderAdView(T ad, AdFormatInfo adFormatInfo);

    @Override
    public void hideAd(PlayerHolder playerHolder, AdUnits adUnits) {
        if (this.adView == null)
            return;
        // 0 is View.VISIBLE, so the event fires only on a visible-to-gone change; hiding an
        // already hidden ad dispatches nothing.
        if (this.adView.getVisibility() == 0)
            playerHolder.eventDispatcher.dispatch(new AdShownCallbackEvent(adUnits));
        this.adView.setVisibility(View.GONE);
    }

    @Override
    public void hideLabels() {
        if (this.adView != null) {
            this.adView.topLabelContainer.setVisibility(View.GONE);
            this.adView.bottomLabelContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAttached() {
        boolean bool = false;
        if (this.parentContainer != null)
            bool = true;
        return bool;
    }

    @Override
    public void loadAd(PlayerHolder playerHolder, AdUnits adUnits, AdFormatInfo adFormatInfo) {
        // A null ad skips the content swap in showAd, so this only re-parents, attaches and
        // reveals the container with whatever ad it already holds.
        showAd(null, playerHolder, adUnits, adFormatInfo);
    }

    @Override
    public void showAd(T ad, PlayerHolder playerHolder, AdUnits adUnits, AdFormatInfo adFormatInfo) {
        if (ad != null) {
            View providerAdView = getProviderAdView(ad, adFormatInfo);
            // Without a provider view the method returns before any re-parenting or reveal,
            // leaving the container as it was.
            if (providerAdView == null) {
                Objects.requireNonNull(LoggerProvider.getLogger());
                return;
            }
            Objects.requireNonNull(LoggerProvider.getLogger());
            ViewParent providerParent = providerAdView.getParent();
            // A view can have only one parent, so the provider view is removed from any earlier
            // holder before it is added here.
            if (providerParent instanceof ViewManager)
                ((ViewManager) providerParent).removeView(providerAdView);
            AdContainerLayout<T> container = this.adView;
            T previousAd = container.currentAd;
            // The outgoing ad is released only when a different ad replaces it; showing the same
            // ad again keeps it alive.
            if (previousAd != null && previousAd != ad)
                previousAd.release();
            container.adContainer.removeAllViews();
            container.adContainer.addView(providerAdView);
            container.configureAd(ad, container.adContainer);
            container.configureAdLabel(ad, container.bottomLabelContainer);
            container.configureAdLabel(ad, container.topLabelContainer);
            container.currentAd = ad;
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger());
        }
        AdContainerLayout<T> layout = this.adView;
        // The layout is moved only when it is not already a child of parentContainer, so repeated
        // shows avoid a remove-and-add cycle.
        if (!this.parentContainer.equals(layout.getParent())) {
            ViewParent layoutParent = layout.getParent();
            if (layoutParent instanceof ViewManager)
                ((ViewManager) layoutParent).removeView(layout);
            this.parentContainer.addView(layout);
        }
        if (this.parentContainer.getParent() != null && this.parentContainer.getParent() instanceof ViewGroup)
            AdViewAttacher.attach((ViewGroup) this.parentContainer.getParent(), this.adView);
        // Checked before the setVisibility call below, so the event is dispatched only on a
        // gone-to-visible change; calling showAd while already visible dispatches nothing.
        if (layout.getVisibility() == View.GONE)
            playerHolder.eventDispatcher.dispatch(new HbLoaderLoadFailedEvent(adUnits));
        this.adView.setVisibility(0);
        this.adView.invalidate();
    }

    @Override
    public void showLabel() {
        AdContainerLayout<T> layout = this.adView;
        if (layout != null) {
            if (layout.useBottomLabel) {
                layout.bottomLabelContainer.setVisibility(0);
            } else {
                layout.topLabelContainer.setVisibility(0);
            }
        }
    }
}
