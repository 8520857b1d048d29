/*
 * Drives a VAST ad session for an activity. The constructor creates a VastSession, and showContent
 * turns an ad response into displayed content. On the first call, the response decides between a
 * warning and a data element, and the session's player, renderers, tracking listeners, merged
 * parameters and container manager are wired up. Every call then passes the response through each
 * element in list order and displays the result.
 */
package ads.player;

import android.app.Activity;

import adconfig.AdConfig2;

import app.ads.callbacks.ActivityViewProvider;
import app.ads.callbacks.AdEventListener;
import app.browser.SizeHolder;
import app.util.ThreadGuard;
import app.video.VastDataNode;

import ads.container.AdContainerManager;

import companion.AdOptions;
import companion.CompanionTracker;

import elements.VastAdElement;

import warning.VastWarningNode;

import vast.VastAdPlayer;
import vast.VastController;
import vast.VastEventListener;
import vast.VastPlaybackListener;
import vast.VastRenderer;
import vast.VastSession;
import vast.VastTrackingListener;

import vast2.VastParser;

import sax.VastSaxHandler;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;

public abstract class BaseAdController implements ActivityViewProvider {

    public VastController controller;

    /**
     * Mutates the passed AdConfig2: a false videoDisplayEnabled clears the config's flag, while a
     * true one leaves it unchanged. allowsSkip is called here, before subclass fields are
     * initialised, so overrides must not depend on them.
     */
    public BaseAdController(AdEventListener listener,
                    Activity activity,
                    boolean videoDisplayEnabled,
                    AdConfig2 adConfig,
                    AdOptions adOptions) {

        if (!videoDisplayEnabled) {
            adConfig.videoDisplayEnabled = false;
        }
        controller = new VastSession(activity, listener, allowsSkip(), videoDisplayEnabled, adConfig, adOptions);
    }


    public abstract boolean allowsSkip();

    /**
     * Does nothing when no controller is set; otherwise the controller must be a VastSession, or
     * the cast throws ClassCastException.
     */
    @Override
    public void dispose() {
        ThreadGuard.check();
        VastController localController = controller;

        if (localController != null) {
            ((VastSession) localController).dispose();
        }
    }


    /**
     * Requires controller to be a non-null VastSession and VastSession.instance to be set, or
     * requireNonNull throws NullPointerException before any parsing.
     */
    @Override
    public void showContent(Activity activity, String response) {
        ThreadGuard.check();
        VastSession session = (VastSession) controller;
        Objects.requireNonNull(session);
        Objects.requireNonNull(VastSession.instance);
        final List<VastAdElement> adElements = session.adElements;
        // The elements are built only once, on the first response
        if (adElements != null && adElements.isEmpty()) {
            Logger logger = VastParser.logger;
            VastSaxHandler vastHandler = new VastSaxHandler();
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // External general and parameter entities and external DTD loading are turned off,
                // each best-effort through trySetFeature.
                trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
                trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
                trySetFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Any exception from parser setup, encoding or malformed XML is swallowed, so
                // hasWarning reflects whatever the handler recorded before the failure.
                factory.newSAXParser()
                        .parse(new ByteArrayInputStream(response.getBytes(Charset.defaultCharset().name())), vastHandler);
            } catch (Exception e) {}

            // The warning element takes precedence over videoDisplayEnabled, which otherwise picks
            // the SizeHolder argument for the data element; exactly one of the two is added first.
            if (vastHandler.hasWarning) {
                session.adElements.add(new VastWarningNode());
            } else if (session.videoDisplayEnabled) {
                session.adElements.add(new VastDataNode(new SizeHolder(2)));
            } else {
                session.adElements.add(new VastDataNode(new SizeHolder(1)));
            }
            AdOptions adOptions = session.options;
            // The companion tracker, when enabled, is appended last and so processes the response
            // last.
            if (adOptions != null && adOptions.enabled) {
                session.adElements.add(new CompanionTracker(adOptions, true));
            }
            session.setup(activity);

            session.adPlayer = new VastAdPlayer(session.playerHolder, session, session.listener);
            // Because putAll is used, a key supplied by a later element overwrites the same key
            // from an earlier one; if the data element and the companion tracker share a key, the
            // tracker's value wins.
            HashMap params = new HashMap<>();

            for (VastAdElement adElement : session.adElements) {
                params.putAll(adElement.getParameters());// Merge the parameters from each VastAdElement into the common map
                VastAdPlayer vastAdPlayer = session.adPlayer;
                VastRenderer renderer = adElement.getRenderer();
                // Renderers and tracking listeners that an element returns as null are skipped
                // rather than added.
                Objects.requireNonNull(vastAdPlayer);
                if (renderer != null) {
                    vastAdPlayer.renderers.add(renderer);
                }

                VastAdPlayer vastAdPlayer2 = session.adPlayer;
                VastTrackingListener trackingListener = adElement.getTrackingListener();
                Objects.requireNonNull(vastAdPlayer2);
                if (trackingListener != null) {
                    vastAdPlayer2.trackingListeners.add(trackingListener);
                }
            }

            // The event listener takes the fully merged params, so it must be built after the loop
            // above.
            final VastEventListener eventListener = new VastEventListener(session, params, activity);
            final VastPlaybackListener playbackListener = new VastPlaybackListener(session);
            session.containerManager = new AdContainerManager(activity, eventListener, playbackListener);

            // Attachment happens only once the player, its renderers and listeners, and the
            // container manager all exist.
            for (VastAdElement adElement : session.adElements) {
                VastAdPlayer vastAdPlayer = session.adPlayer;
                adElement.attach(session, session, session, vastAdPlayer, vastAdPlayer, session.renderers);
            }
        }
        session.setup(activity);

        // Each element receives the previous element's output, so with a data element and a
        // tracker the data element transforms the response first.
        for (VastAdElement adElement : session.adElements) {
            response = adElement.process(response);
        }
        ((AdContainerManager) session.containerManager).currentAd().display(response);
    }

    // Sets a parser feature where the parser supports it
    private static void trySetFeature(SAXParserFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (Exception ignored) {
        }
    }
}
