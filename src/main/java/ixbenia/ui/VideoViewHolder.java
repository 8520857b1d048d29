/*
 * Holds the views of a video offer row along with the shared player, and handles taps on the
 * offer. The constructor looks up each child view once and shows or hides the ad label according
 * to config. OfferClickListener checks connectivity and logs the tap. It then either opens an
 * installed app directly or shows a spinner while OfferClickHandler resolves the offer on a
 * short-lived background thread. PlayerListener updates the thumbnail and videoStarted on this
 * holder.
 */
package ixbenia.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.analytics.AnalyticsRegistry;
import app.dialog.NoInternetDialog;
import app.dialog3.SpinnerDialog;
import app.events2.ServiceEvent;
import app.events2.StoreEvent;
import app.ixbenia.IxbeNiaAdapter;
import app.calrivo.ConnectivityChecker;
import app.calrivo.OfferClickHandler;
import app.calrivo.UrlResolver;
import app.util4.PackageUtil;
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.data.GWOfferData;
import com.ixtenix.felis.ixbenia.ui.views.OutlineTextView;
import com.ixtenix.talkingtomtimerush.R;

public final class VideoViewHolder extends BaseViewHolder {
    public final PlayerView playerView;
    public final ImageView videoIcon;
    public final ImageView thumbnail;
    public final TextView titleView;
    public final AppCompatImageView soundToggle;
    public final OutlineTextView actionButton;

    public final UrlResolver imageLoader;
    public final ExoPlayer player;
    /**
     * PlayerListener sets this when the player first reaches ready and clears it when playback
     * ends, so repeated ready events can be told apart from a new start.
     */
    public boolean videoStarted;
    public final IxbeNiaAdapter adTracker;

    public VideoViewHolder(@NonNull View root, IxbeNiaConfig config, UrlResolver imageLoader, ExoPlayer player, IxbeNiaAdapter adTracker) {
        super(root);

        this.imageLoader = imageLoader;
        this.player = player;
        this.adTracker = adTracker;

        this.playerView = (PlayerView) root.findViewById(R.id.player_view);
        this.videoIcon = (ImageView) root.findViewById(R.id.imageview_video_icon);
        this.thumbnail = (ImageView) root.findViewById(R.id.imageview_video_thumbnail);
        this.titleView = (TextView) root.findViewById(R.id.textview_video_title);
        TextView label = (TextView) root.findViewById(R.id.textview_video_ad_label);
        // The sound toggle is searched for inside playerView rather than in the row root.
        this.soundToggle = (AppCompatImageView) this.playerView.findViewById(R.id.exo_toggle_sound);
        this.actionButton = (OutlineTextView) root.findViewById(R.id.otextview_video_button);
        // Keeps the controller, and with it the sound toggle, from hiding when the video is
        // tapped.
        this.playerView.setControllerHideOnTouch(false);
        // INVISIBLE keeps the label's space in the layout, so rows line up whether or not the
        // label is shown.
        if (config.showAdLabel) {
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inner class so each click can reach the outer holder's context, tracker and image loader.
     */
    public final class OfferClickListener implements View.OnClickListener {

        public final GWOfferData offerData;

        public OfferClickListener(GWOfferData offer) {
            super();
            this.offerData = offer;
        }

        @Override
        public final void onClick(View v) {

            VideoViewHolder holder = VideoViewHolder.this;
            Context context = holder.itemView.getContext();
            if (!ConnectivityChecker.isNetworkAvailable(context)) {
                IxbeNiaAdapter adapter = holder.adTracker;
                // The no-internet dialog is created once per adapter and reused on later offline
                // taps.
                if (adapter.adController == null) {
                    adapter.adController = new NoInternetDialog(adapter.activity);
                }
                adapter.adController.show();
            } else {
                GWOfferData offerData = this.offerData;

                AnalyticsRegistry.get().logEvent(new ServiceEvent("native", offerData.getAppId(), offerData.getRowIdx(),
                        offerData.getColIdx(), offerData.getType().getName(), offerData.prepareItemConf()));

                Context context2 = holder.itemView.getContext();
                offerData.getAppId();
                // A new worker thread is made for each tap and is told to quit at the end of this
                // method.
                HandlerThread handlerThread = new HandlerThread("AdvertiserWorker", 10);
                handlerThread.start();
                Handler handler = new Handler(handlerThread.getLooper());

                // An installed app is opened directly; otherwise the offer is resolved behind a spinner
                boolean showSpinner = true;
                // Installed apps skip the spinner unless getting the app id or launching the app
                // fails.
                if (PackageUtil.isPackageInstalled(context2, offerData.getAppId())) {
                    String appId = null;
                    try {
                        appId = offerData.getAppId();
                        showSpinner = false;
                    } catch (ActivityNotFoundException ignored) {
                        offerData.getAppId();
                    }

                    if (!showSpinner) {
                        try {
                            int flags = 268435456; // Intent.FLAG_ACTIVITY_NEW_TASK
                            // If building or starting the launch intent fails, the offer is
                            // resolved behind the spinner instead.
                            Intent i = context2.getPackageManager().getLaunchIntentForPackage(appId);

                            i.addFlags(flags);
                            context2.startActivity(i);
                        } catch (Exception ignored) {
                            showSpinner = true;
                        }
                    }
                }
                // Reached when the app is missing or its launch failed; the spinner is handed to
                // OfferClickHandler along with the offer.
                if (showSpinner) {
                    SpinnerDialog spinnerDialog = new SpinnerDialog(context2);
                    spinnerDialog.show();
                    handler.postDelayed(new OfferClickHandler(offerData, context2, holder.imageLoader, spinnerDialog), 0);
                }
                // quitSafely still runs messages that are already due, so the zero-delay
                // OfferClickHandler posted above runs before the thread stops.
                handlerThread.quitSafely();

                // Logged after every online tap, whichever way the offer was opened.
                AnalyticsRegistry.get().logEvent(new StoreEvent("CP"));
            }
        }
    }
}
