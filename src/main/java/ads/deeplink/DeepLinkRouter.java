/*
 * Routes a url through an ordered chain of link handlers, trying each one that accepts the parsed
 * uri until one completes without throwing. The router passes itself to the handler and keeps a
 * public retry flag. When that flag is set after a successful handle, the queued render tasks run
 * before returning.
 */
package ads.deeplink;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.net.errors.DeepLinkException;
import app.render.RenderTaskRunner;

import java.util.ArrayList;
import java.util.List;

import ads.deeplink.handlers.BrowserLinkHandler;
import ads.deeplink.handlers.CustomSchemeLinkHandler;
import ads.deeplink.handlers.IntentLinkHandler;
import ads.deeplink.handlers.StoreLinkHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeepLinkRouter {

    public final Logger logger = LoggerFactory.getLogger("O7InvRen");

    public List<DeepLinkHandler> handlers = new ArrayList<>();
    public boolean retry = false;

    /**
     * Order matters: a uri accepted by several handlers goes first to BrowserLinkHandler, then
     * StoreLinkHandler, IntentLinkHandler and CustomSchemeLinkHandler.
     */
    public DeepLinkRouter() {
        handlers.add(new BrowserLinkHandler());
        handlers.add(new StoreLinkHandler());
        handlers.add(new IntentLinkHandler());
        handlers.add(new CustomSchemeLinkHandler());
    }

    public boolean handleUrl(String url, Context context, List<String> executeQueue) {
        boolean success = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        DeepLinkHandler failedHandler = null;
        for (DeepLinkHandler handler : handlers) {
            if (handler.canHandle(uri)) {
                try {
                    handler.handle(context, uri, this, this);
                    if (retry) {
                        logger.debug("call RenderTaskRunner.executeAll()");
                        RenderTaskRunner.executeAll(executeQueue);
                    }
                    success = true;
                } catch (DeepLinkException e) {
                    logger.error("Exception while handling deep link: {}", e.getMessage());
                    // Clearing retry stops a failed attempt from making the queue run after a
                    // later handler succeeds.
                    retry = false;
                    failedHandler = handler;
                    // Moves on to the next handler that accepts the uri instead of giving up.
                    continue;
                }
                break;
            }
        }

        // Logged whenever any handler threw, even if a later one then succeeded.
        if (failedHandler != null) {
            logger.warn("can't handle url {}", uri);
        }
        logger.debug("return from handleDeepLink({})", success);
        return success;
    }

}
