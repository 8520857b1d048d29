/*
 * Full-page ad adapter that answers HbAdAdapter queries from its own fields: the bid context field
 * and the bidders in its RTB payload. load releases the renderer controller handed to the
 * constructor and clears the reference. startShow posts a task to taskExecutor. response and
 * taskExecutor are inherited from the superclass chain.
 */
package app.rtb2;

import android.app.Activity;

import androidx.media3.exoplayer.drm.u_2;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import ads.fullpage.AbstractFullpageAd;
import ads.navidad.AdEventTracker;
import ads.selection.SelectionState;

import adapters.AdAdapterFactories;

import app.fill.TaskScheduler;
import app.model.RtbRendererController;
import app.rtb.RtbBidContext;

import bidding.HbAdAdapter;
import bidding.HbAdCallbacks;

import presentation.AppServices;

import java.util.ArrayList;
import java.util.Map;

public final class RtbInterstitialAd extends AbstractFullpageAd implements HbAdAdapter {
  public final RtbAdapterPayload payload;
  public final HbAdCallbacks adContainer;
  public final AdAdapterFactories timeTracker;
  public RtbRendererController currentAd;
  public RtbBidContext adListener;

  public RtbInterstitialAd(
      String network,
      String adUnitId,
      boolean isParallel,
      int timeout,
      RtbAdapterPayload payload,
      ArrayList triggers,
      AppServices callbacks,
      TaskScheduler scheduler,
      AdEventTracker eventTracker,
      RtbRendererController args,
      HbAdCallbacks callbacks2,
      AdAdapterFactories timeTracker,
      double gridSize) {
    super(
        network,
        adUnitId,
        isParallel,
        timeout,
        triggers,
        callbacks,
        scheduler,
        eventTracker,
        gridSize);
    this.payload = payload;
    adContainer = callbacks2;
    currentAd = args;
    this.timeTracker = timeTracker;
  }

  @Override
  public RtbBidContext getBidContext() {
    // Returns whatever adListener holds, which is null until it is assigned.
    return adListener;
  }

  @Override
  public Map<String, RtbBidderPayload> getBidderPayloads() {
    return payload.getBidders();
  }

  @Override
  public void onShow(Activity activity) {}

  @Override
  public void load() {
    // The null check and reset make repeated load calls harmless, since only the first one
    // releases the controller.
    if (currentAd != null) currentAd.release();
    currentAd = null;
  }

  @Override
  public void startShow(Activity activity) {
    SelectionState selectionState = response;
    // Without a selection response the posted task gets a null price; otherwise it gets the
    // response's maxPrice as the minimum eCPM.
    Double minimumEcpm = selectionState != null ? selectionState.maxPrice : null;
    u_2 id = new u_2(this, 8, minimumEcpm, activity);
    taskExecutor.post(id);
  }
}
