/*
 * tryShow acts only while pendingId is non-null and a host is set; it then creates an MRAID plugin
 * element through the host's session, reports the id to the host's tracker and shows the element.
 * buildClickHtml does not touch that state and only joins strings.
 */
package inventory.renderer.mraid;

import app.context.VastAdElement;
import app.context.VastAdHolder;
import adconfig.AdConfig2;
import adconfig.AdContext;
import adconfig.AdContextImpl;
import adtype.AdType;
import display.ShowableAd;
import host.AdHost;
import node.VastWarningNode;
import session.VastSession;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a pending MRAID plugin ad through the host and builds the HTML that wraps an ad image
 * with a click handler.
 */
public class MraidPluginController {

    public Logger logger;
    /**
     * Null means nothing is pending; nothing here assigns it after construction.
     */
    public String pendingId;
    public AdHost host;
    public AdContext adContext;
    /**
     * Set true only once an element was created and is about to be shown; never reset here.
     */
    public boolean started;

    public MraidPluginController(AdHost adHost, AdContext adContext) {
        logger = LoggerFactory.getLogger("O7InvRen");

        pendingId = null;
        started = false;

        this.host = adHost;
        this.adContext = adContext;
    }

    /**
     * clickUrl is inlined verbatim as the body of the fire_click JavaScript function, so it must
     * be script statements, not a bare URL; imgData is inlined as markup inside the anchor. The
     * CSS centres the image with -100% offsets on all sides plus margin auto, and the max sizes
     * shrink it to fit.
     */
    public final String buildClickHtml(String imgData, String clickUrl) {
        return "<!doctype html><html>" +
                "  <head>" +
                "    <style>" +
                "       body {" +
                "           margin:0;" +
                "       }" +
                "       img {" +
                "           max-height:100%;" +
                "           max-width:100%;" +
                "           position:absolute;" +
                "           left:-100%;" +
                "           right:-100%;" +
                "           top:-100%;" +
                "           bottom:-100%;" +
                "           margin:auto; " +
                "       }" +
                "    </style>" +
                "  </head>" +
                "  <body>" +
                "    <script>" +
                "      function fire_click() {" +
                clickUrl +
                "      }" +
                "    </script>" +
                "    <a onclick=\"fire_click()\" >" +
                imgData +
                "    </a>" +
                "  </body></html>";
    }

    public boolean hasPendingId() {
        return (null != pendingId);
    }

    public void tryShow() {
        if (hasPendingId() && null != host) {
            // Create the Ad ...
            AdConfig2 config = new AdConfig2("2", "0", ((AdContextImpl) adContext).config.clickUrl, "0", "2");
            AdType type = AdType.MRAID_PLUGIN;
            // The casts throw ClassCastException unless adContext is an AdContextImpl and host is
            // a VastWarningNode.
            VastAdHolder holder = (VastWarningNode) host;
            Objects.requireNonNull(holder);
            VastAdElement ad = null;
            try {
                ad = ((VastSession) holder.session).createElement(type, config);
            } catch (Exception e) {
                // Intentionally ignoring.
            }
            // A null element, whether from a swallowed exception or a null return, skips tracking
            // and showing, and started stays false.
            if (null != ad) {
                // Report the pending id to the host's tracker.
                ((VastWarningNode) host).getTracker().track(pendingId);

                // Show the Ad ...
                Objects.requireNonNull(logger);
                started = true;
                ((ShowableAd) ad).show();
            }
        } else {
            Objects.requireNonNull(logger);
        }
    }
}
