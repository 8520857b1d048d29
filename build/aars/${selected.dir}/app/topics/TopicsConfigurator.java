package app.topics;

import android.adservices.topics.GetTopicsRequest;

public final class TopicsConfigurator {

    // Intentionally empty.
    public static void noOp() {
    }

    /**
     * Sets a fixed ads SDK name on the builder; callers still build the request.
     */
    public static void applyAdsSdkName(GetTopicsRequest.Builder builder) {
        builder.setAdsSdkName("com.fyber.inneractive.sdk");
    }
}
