/*
 * A blocking rule with priority 2 that matches when the request's connection type value is at
 * least 1.
 */
package ads.loading.rules;

import io.AdRequestInfo;

public class ConnectivityRule implements LoadingRule {
    @Override // ads.loading.rules.LoadingRule

    public boolean matches(AdRequestInfo adRequestInfo) {
        // A null request or connectivity field throws NullPointerException here.
        return adRequestInfo.connectivity.getConnectionType() >= 1;
    }

    @Override // ads.loading.rules.LoadingRule

    public boolean isBlocking() {
        return true;
    }

    @Override // ads.loading.rules.LoadingRule

    public int priority() {
        return 2;
    }
}
