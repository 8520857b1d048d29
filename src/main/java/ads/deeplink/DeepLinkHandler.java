/*
 * Contract for one kind of link: canHandle decides whether a uri applies, and handle opens it or
 * throws DeepLinkException.
 */
package ads.deeplink;

import android.content.Context;
import android.net.Uri;

import app.net.errors.DeepLinkException;

public interface DeepLinkHandler {

    void handle(Context context, Uri uri, DeepLinkRouter webActivityCallback, DeepLinkRouter retryDeepLinkRunnable) throws DeepLinkException;

    boolean canHandle(Uri uri);
}
