/*
 * Holder for a video offer row. The constructor binds the player UI and labels, keeps the given
 * ExoPlayer, and sets ad label visibility from the config, while PlayerEventListener flips isReady
 * as playback starts and ends. The inner OfferClickListener shows the no-connection dialog when
 * offline. Otherwise it logs analytics, tries to open the advertised app directly, and falls back
 * to a background offer request behind a spinner dialog.
 */
package app.ixbenia.holder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.data.GWOfferData;
import com.ixtenix.felis.ixbenia.ui.views.OutlineTextView;
import com.ixtenix.talkingtomtimerush.R;

import java.util.Objects;

import org.slf4j.Logger;

import app.util2.DispatcherConstants2;
import connection.ConnectionHandler;
import connection.NoConnectionHandler;
import services.AnalyticsRegistry;
import calrivo.SpinnerDialog;
import app.ixbenia.events.IxbeniaClickEvent;
import app.ixbenia.events.IxbeniaCloseEvent;
import app.init.LoggerHolder;
import quatatix.BackendClient;
import quatatix.IxbeNiaUtils;
import quatatix.OfferClickTask;

public class VideoViewHolder extends ViewHolderBase {


    public static final int VIEW_TYPE = 0;

    public PlayerView playerView;

    public ExoPlayer player;
    public ImageView videoIcon;

    public ImageView thumbnailView;

    public AppCompatImageView soundToggle;

    public BackendClient clickHandler;
    public TextView titleView;
    public TextView adLabel;
    public OutlineTextView videoButton;
    /**
     * False until the player first reports READY, and set back to false when playback ends.
     */
    public boolean isReady;

    public final ConnectionHandler connectionHandler;

    public VideoViewHolder(@NonNull View itemView, IxbeNiaConfig config, BackendClient clickHandler, ExoPlayer player, ConnectionHandler connectionHandler) {
        super(itemView);

        this.clickHandler = clickHandler;

        this.player = player;

        this.connectionHandler = connectionHandler;

        //Init views
        playerView = itemView.findViewById(R.id.player_view);
        videoIcon = itemView.findViewById(R.id.imageview_video_icon);
        thumbnailView = itemView.findViewById(R.id.imageview_video_thumbnail);

        titleView = itemView.findViewById(R.id.textview_video_title);
        adLabel = itemView.findViewById(R.id.textview_video_ad_label);
        // The sound toggle lives inside the player's controller layout, so it is looked up from
        // playerView rather than itemView.
        soundToggle = playerView.findViewById(R.id.exo_toggle_sound);

        videoButton = itemView.findViewById(R.id.otextview_video_button);

        // Tapping the video leaves the controller, and with it the sound toggle, on screen.
        playerView.setControllerHideOnTouch(false);

		if (config.showAdLabel) {

			adLabel.setVisibility(View.VISIBLE);
		} else {
			adLabel.setVisibility(View.INVISIBLE);
		}
    }

    /**
     * An inner, non-static class, so each listener reaches its holder's itemView, clickHandler and
     * connectionHandler; one instance serves one GWOfferData.
     */
    public class OfferClickListener implements View.OnClickListener {

        public GWOfferData offer;

        public OfferClickListener(GWOfferData offer) {
            this.offer = offer;
        }

        @Override
        public void onClick(View view) {

            // Offline taps only show the dialog and log no analytics. The handler must be a
            // NoConnectionHandler, or the cast throws ClassCastException.
            if (!IxbeNiaUtils.isNetworkAvailable(itemView.getContext())) {

                ConnectionHandler connectionHandler = VideoViewHolder.this.connectionHandler;

                ((NoConnectionHandler) connectionHandler).showDialog();

            } else {

                // The click event, tagged with the fixed unit type native, is sent before anything
                // is launched or requested.
                IxbeniaClickEvent event = new IxbeniaClickEvent("native",
                        offer.getAppId(), offer.getRowIdx(), offer.getColIdx(), offer.getType().name(), offer.prepareItemConf());
                AnalyticsRegistry.INSTANCE.getDefault().logEvent(event);

                GWOfferData item = this.offer;
                Context context = itemView.getContext();
                BackendClient clickHandler = VideoViewHolder.this.clickHandler;

                Logger logger = LoggerHolder.getLogger();
                item.getAppId();
                Objects.requireNonNull(logger);

                // A new background HandlerThread is started on every online tap, even when the app
                // is then launched directly.
                HandlerThread handlerThread = new HandlerThread("AdvertiserWorker", Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                final Looper looper = handlerThread.getLooper();
                final Handler handler = new Handler(looper);

                boolean launched = false;
                // An ActivityNotFoundException from the launch leaves launched false, so a failed
                // launch falls through to the offer request just like an app that is not
                // launchable.
                if (DispatcherConstants2.isAppLaunchable(context, item.getAppId() )) {
                    try {
                        IxbeNiaUtils.launchApp(context, item.getAppId());
                        launched = true;
                    } catch (ActivityNotFoundException e) {
                        Logger errorLogger = LoggerHolder.getLogger();
                        item.getAppId();
                        Objects.requireNonNull(errorLogger);
                        // Fall through to offer request.
                    }
                }

                if (!launched) {
                    final SpinnerDialog dialog = new SpinnerDialog(context);
                    dialog.show();

                    OfferClickTask offerClickTask = new OfferClickTask(item, context, clickHandler, dialog);

                    // Post the Runnable to the Handler
                    handler.postDelayed(offerClickTask, 0);
                }
                // quitSafely still delivers messages that are already due, so the zero-delay
                // OfferClickTask runs on the worker before its looper stops.
                handlerThread.quitSafely();

                //Send ixbenia close event after launching the app or requesting the offer
                IxbeniaCloseEvent closeEvent = new IxbeniaCloseEvent("CP");
                AnalyticsRegistry.INSTANCE.getDefault().logEvent(closeEvent);
            }
        }
    }
}
