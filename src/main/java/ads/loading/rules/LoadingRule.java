/*
 * Contract for request-loading rules: a match test, a blocking flag and a priority.
 */
package ads.loading.rules;

import io.AdRequestInfo;

public interface LoadingRule {
    boolean isBlocking();

    boolean matches(AdRequestInfo adRequestInfo);

    int priority();
}
