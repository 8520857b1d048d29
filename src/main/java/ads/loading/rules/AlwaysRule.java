/*
 * A loading rule that matches every request, never blocks, and reports priority 4.
 */
package ads.loading.rules;

import io.AdRequestInfo;

public class AlwaysRule implements LoadingRule {
    @Override // ads.loading.rules.LoadingRule

    public boolean isBlocking() {
        return false;
    }

    @Override // ads.loading.rules.LoadingRule

    public int priority() {
        return 4;
    }

    @Override // ads.loading.rules.LoadingRule

    public boolean matches(AdRequestInfo adRequestInfo) {
        // The argument is ignored, so even null matches.
        return true;
    }
}
