/*
 * Banner-style adapter for RTB ads that answers HbAdAdapter queries from its bid context field and
 * its payload's bidders. It builds no view of its own. load releases the renderer controller given
 * at construction and drops it. startShow posts a task to the inherited taskExecutor.
 * createAdContext describes the ad from inherited fields such as adUnits, response, networkName
 * and providerId.
 */
package app.rtb2;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.drm.s_2;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import ad.adapters.IbaStatus;
import ads.navidad.AdEventTracker;
import ads.selection.SelectionState;

import adapters.AdAdapterFactories;

import adcontext.AdContext;

import app.banner.BaseBannerAdAdapter;
import app.fill.TaskScheduler;
import app.model.RtbRendererController;
import app.rtb.RtbBidContext;

import bidding.HbAdAdapter;
import bidding.HbAdCallbacks;

import presentation.AppServices;

import java.util.ArrayList;
import java.util.Map;

public final class RtbNativeAd extends BaseBannerAdAdapter implements HbAdAdapter {
  public final RtbAdapterPayload payload;
  public final HbAdCallbacks adContainer;
  public final AdAdapterFactories timeTracker;
  public RtbRendererController currentAd;
  public RtbBidContext adListener;

  public RtbNativeAd(
      String network,
      String adUnitId,
      boolean isParallel,
      int maxFetches,
      int fetchTimeout,
      int displayTimeout,
      RtbAdapterPayload payload,
      ArrayList triggers,
      AppServices callbacks,
      TaskScheduler scheduler,
      AdEventTracker eventTracker,
      RtbRendererController args,
      HbAdCallbacks adContainer,
      AdAdapterFactories timeTracker,
      double gridSize) {
    super(
        network,
        adUnitId,
        isParallel,
        maxFetches,
        fetchTimeout,
        displayTimeout,
        triggers,
        callbacks,
        scheduler,
        eventTracker,
        gridSize);
    this.payload = payload;
    this.adContainer = adContainer;
    currentAd = args;
    this.timeTracker = timeTracker;
  }

  @Override
  public RtbBidContext getBidContext() {
    // Returns whatever adListener holds, which is null until it is assigned.
    return adListener;
  }

  @Override
  public View createAdView() {
    return null;
  }

  @Override
  public void load() {
    // Safe to call repeatedly, since only the first call finds a controller to release.
    if (currentAd != null) currentAd.release();
    currentAd = null;
  }

  @Override
  public void startShow(Activity activity) {
    SelectionState selectionState = response;
    // The price is null when no selection response exists; otherwise it is the response's
    // maxPrice, passed as the minimum eCPM.
    Double minimumEcpm = selectionState != null ? selectionState.maxPrice : null;
    s_2 id = new s_2(this, 8, minimumEcpm, activity);
    taskExecutor.post(id);
  }

  @NonNull
  @Override
  public AdContext createAdContext() {
    IbaStatus adNetwork = IbaStatus.IBA_NOT_SET;
    AdUnits adUnit = adUnits;
    // Prefers the adapter's own adUnits; when that is null the ad unit of response is used, so
    // response must then be set.
    String id = (adUnit == null ? response.adUnit : adUnit).getId();
    AdContext context = new AdContext();
    // Fixed values: width and height -1, index 0 of a count of 1, not preloaded or cached, and
    // network IBA_NOT_SET.
    context.width = -1;
    context.height = -1;
    context.networkName = networkName;
    context.adNetwork = adNetwork;
    context.index = 0;
    context.count = 1;
    context.preloaded = false;
    context.cached = false;
    context.adUnitId = id;
    context.providerId = providerId;
    return context;
  }

  @Override
  public Map<String, RtbBidderPayload> getBidderPayloads() {
    return payload.getBidders();
  }
}
