/*
 * Hands out one PromoImageHandler per url, creating it on the first request and returning that
 * same instance afterwards.
 */
package promo.image;

import java.util.HashMap;

import cache.CachePool;
import common.Preconditions;

public class ImageHandlerRegistry {
    public final HashMap<String, PromoImageHandler> handlers = new HashMap<>();

    public PromoImageHandler getHandler(String url, String cacheDirPath) {
        synchronized (this) {
            PromoImageHandler handler = null;
            synchronized (this) {
                handler = handlers.get(url);
            }
            if (handler == null) {
                // cachePool must be set before a new url is requested, because the handler
                // constructor rejects null. Later calls for the same url ignore their
                // cacheDirPath.
                handler = new PromoImageHandler(cachePool, cacheDirPath, url);
                Preconditions.checkNotEmpty(url, "url must not be empty");
                synchronized (this) {
                    handlers.put(url, handler);
                }
            }
            return handler;
        }

    }

    public CachePool cachePool;
}
