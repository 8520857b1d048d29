// Stand-in for AndroidX MediaRouter (androidx.mediarouter, which the registry here does not serve):
// casting is not rebuilt. This router finds no cast device (its route list stays empty); it keeps
// the callbacks it is given and tells them when a route is selected or unselected.
package androidx.mediarouter.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int UNSELECT_REASON_DISCONNECTED = 1;

    private static MediaRouter instance;

    private final List<RouteInfo> routes = new ArrayList<>();
    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private RouteInfo selectedRoute;

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(routes);
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.put(callback, selector);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void selectRoute(RouteInfo route) {
        selectedRoute = route;
        for (Callback callback : new ArrayList<>(callbacks.keySet())) {
            callback.onRouteSelected(this, route);
        }
    }

    public void unselect(int reason) {
        RouteInfo route = selectedRoute;
        if (route == null) {
            return;
        }
        selectedRoute = null;
        for (Callback callback : new ArrayList<>(callbacks.keySet())) {
            callback.onRouteUnselected(this, route, reason);
        }
    }

    /** A route (a cast device) the router offers. */
    public static final class RouteInfo {
        private final String name;
        private final Bundle extras;

        public RouteInfo(String name, Bundle extras) {
            this.name = name;
            this.extras = extras;
        }

        public String getName() {
            return name;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    /** Told of routes that come, change, go, and are selected or unselected. */
    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {
        }
    }
}
