package com.applovin.impl;

/**
 * The merged helper group selection.AbstractAdLoader calls to format a loading rule's priority for
 * its log line (d) and for the "ad-selector-stopped" event (a).
 */
public final class SelectionHelper {

    private SelectionHelper() {
    }

    /** The priority of a loading rule (ads.loading.rules.LoadingRule.priority) as the event carries it. */
    public static String a(int priority) {
        return String.valueOf(priority);
    }

    /** The same text, for the log line of a rule that matched. */
    public static String d(int priority) {
        return a(priority);
    }
}
