/*
 * Non-blocking rule with priority 3 that matches once a request's count reaches the configured
 * minimum.
 */
package ads.loading.rules;

import io.AdRequestInfo;

public class MinimumCountRule implements LoadingRule {
    /**
     * The initializer value is always replaced by the only constructor.
     */
    public int minimumCount = 1;

    public MinimumCountRule(int i) {
        this.minimumCount = i;
    }


    @Override // ads.loading.rules.LoadingRule
    public boolean matches(AdRequestInfo adRequestInfo) {
        // Inclusive: a minimum of 2 matches a count of 2.
        return adRequestInfo.count >= this.minimumCount;
    }

    @Override // ads.loading.rules.LoadingRule
    public boolean isBlocking() {
        return false;
    }


    @Override // ads.loading.rules.LoadingRule
    public int priority() {
        return 3;
    }
}
