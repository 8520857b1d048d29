package app.ixbenia.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.data.GWBaseData;
import com.ixtenix.felis.ixbenia.data.GWOfferData;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import app.util2.DispatcherConstants2;
import app.compat.CoroutineExecutors;
import connection.ConnectionHandler;
import connection.NoConnectionHandler;
import services.AnalyticsRegistry;
import calrivo.IxbeNiaDialog;
import calrivo.SpinnerDialog;
import app.ixbenia.events.IxbeniaClickEvent;
import app.ixbenia.events.IxbeniaCloseEvent;
import app.ixbenia.events.IxbeniaDialogueEvent;
import app.init.LoggerHolder;
import quatatix.BackendClient;
import quatatix.IxbeNiaUtils;
import quatatix.OfferClickTask;
import app.ixbenia.reward.IxbeNiaRewardTimer;

/**
 * Base for grid rows. Subclasses decide where child views go through clearViews and addView2, and
 * all share the click flow in handleOfferClick.
 */
public abstract class IxbeNiaViewHolder extends ViewHolderBase {

    /**
     * Static so that ProviderFunction's MARKER_PROVIDER can force this class to initialize.
     */
    public static final Marker marker = MarkerFactory.getMarker("IconsViewHolder");

    public final BackendClient router;
    public final IxbeNiaConfig config;
    public final ConnectionHandler connectionHandler;
    public final IxbeNiaRewardTimer adapterCallback;

    public final LayoutInflater inflater;

    public IxbeNiaViewHolder(@NonNull View itemView, IxbeNiaConfig config, BackendClient clickHandler, ConnectionHandler connectionHandler, IxbeNiaRewardTimer adapterCallback) {
        super(itemView);

        this.config = config;
        this.router = clickHandler;
        this.connectionHandler = connectionHandler;
        this.adapterCallback = adapterCallback;

        inflater = LayoutInflater.from(itemView.getContext());
    }

    /**
     * Restores scale 1 over the given duration. On release (scaleUp false), a click on the view is
     * posted after that same duration, so it runs once the animation ends. A cancel only restores
     * the size.
     */
    public final void animateScale(View v, boolean scaleUp, int animationDuration) {

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleX", 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY", 1.0f);

        anim1.setDuration(animationDuration);
        anim2.setDuration(animationDuration);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.play(anim1).with(anim2);

        animationSet.start();

        if (!scaleUp) {
            // The body of the shrinker's group DispatchRunnable case 20: the release becomes a click.
            v.postDelayed(v::performClick, animationDuration);
        }

    }

    public abstract void clearViews();

    /**
     * Places a view according to its position and the column count, and returns the same view.
     */
    public abstract View addView2(View view, int position, int columns);

    /**
     * Handles click on offer.
     */
    public final void handleOfferClick(GWBaseData item) {

        Logger logger = LoggerHolder.getLogger();
        item.getAppId();
        Objects.requireNonNull(logger);

        if (DispatcherConstants2.isAppLaunchable(itemView.getContext(), item.getAppId() )) {
            try {

                //Send ixbenia click analytic event
                IxbeniaClickEvent event = new IxbeniaClickEvent(item.getUnitTypeStr(),
                        item.getAppId(), item.getRowIdx(), item.getColIdx(), item.getType().name(), item.prepareItemConf());
                AnalyticsRegistry.INSTANCE.getDefault().logEvent(event);

                //Current commercial app is launchable, launch it instead of requesting the offer
                IxbeNiaUtils.launchApp(itemView.getContext(), item.getAppId());

                return;
            } catch (ActivityNotFoundException e) {
                Logger errorLogger = LoggerHolder.getLogger();
                item.getAppId();
                Objects.requireNonNull(errorLogger);
                // Fall through to offer request.
            }
        }

        //Current commercial app is not launchable (or not launching correctly).
        //Continue with showing dialog and requesting the offer.

        if (!IxbeNiaUtils.isNetworkAvailable(itemView.getContext())) {

            // The cast requires the handler to be a NoConnectionHandler. Any other type throws
            // ClassCastException here.
            ConnectionHandler connectionHandler = IxbeNiaViewHolder.this.connectionHandler;

            ((NoConnectionHandler) connectionHandler).showDialog();

            //Send ixbenia dialogue event
            IxbeniaDialogueEvent dialogueEvent = new IxbeniaDialogueEvent("no-connection",
                    item.getAppId(), item.getRowIdx(), item.getColIdx(), item.getType().name(), item.prepareItemConf());
            AnalyticsRegistry.INSTANCE.getDefault().logEvent(dialogueEvent);
        } else {

            //Send ixbenia close event before requesting the offer
            IxbeniaCloseEvent closeEvent = new IxbeniaCloseEvent("CP");
            // Logged only when online, before the spinner shows and the offer request starts.
            AnalyticsRegistry.INSTANCE.getDefault().logEvent(closeEvent);



            final SpinnerDialog dialog = new SpinnerDialog(itemView.getContext());
            dialog.show();


            // The offer request runs on the shared executor off the click path, and the spinner
            // dialog is handed to the task.
            CoroutineExecutors.networkExecutor.execute(new OfferClickTask((GWOfferData) item, itemView.getContext(), router, dialog));


        }

    }

}
