/*
 * Converts between ad-unit configuration, Google Ad Manager requests and waterfall price messages.
 * buildAdRequest turns a configured ad unit into a request, and toEstimatedPrice turns a reported
 * AdValue into an EstimatedPrice. parseEstimatedPrice builds the same message by walking an
 * ad-info object reflectively, and returns null instead of failing.
 */
package app.adrequest;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.explorestack.protobuf.DoubleValue;
import com.explorestack.protobuf.StringValue;
import com.explorestack.protobuf.UInt32Value;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import io.bidmachine.protobuf.Waterfall;

import reflection.ReflectionUtils;

import java.util.Map;

public final class AdRequests {

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so a blank request agent is left
     * unset and any targeting pair with a blank key or value is dropped rather than sent.
     */
    @NonNull
    public static AdManagerAdRequest buildAdRequest(@NonNull Waterfall.Configuration.AdUnit adUnit) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        String requestAgent = adUnit.getRequestAgent();
        if (!TextUtils.isEmpty(requestAgent)) {
            builder.setRequestAgent(requestAgent);
        }
        for (Map.Entry<String, String> entry : adUnit.getCustomTargetingMap().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.addCustomTargeting(key, value);
            }
        }
        return builder.build();
    }

    /**
     * All three fields are always set, and the value stays in micros, so 1250000 micros becomes
     * 1250000.0, not 1.25.
     */
    @NonNull
    public static Waterfall.Result.EstimatedPrice toEstimatedPrice(@NonNull AdValue adValue) {
        return Waterfall.Result.EstimatedPrice.newBuilder()
                .setValue(DoubleValue.newBuilder().setValue(adValue.getValueMicros()).build())
                .setCurrency(StringValue.newBuilder().setValue(adValue.getCurrencyCode()).build())
                .setPrecision(UInt32Value.newBuilder().setValue(adValue.getPrecisionType()).build())
                .build();
    }

    @Nullable
    public static Waterfall.Result.EstimatedPrice parseEstimatedPrice(@NonNull Object adInfo, @NonNull String[] virtualPath) {
        try {
            Object virtualAdValue = ReflectionUtils.resolvePath(adInfo, virtualPath);
            // When the path resolves to null, no price is reported.
            if (virtualAdValue == null) {
                return null;
            }
            // Precision, currency and value are read reflectively by field name
            Integer precisionType = (Integer) ReflectionUtils.getFieldValue(virtualAdValue, virtualAdValue.getClass(), "b");
            String currencyCode = (String) ReflectionUtils.getFieldValue(virtualAdValue, virtualAdValue.getClass(), "c");
            Number numberValue = (Number) ReflectionUtils.getFieldValue(virtualAdValue, virtualAdValue.getClass(), "d");
            // Widening through Number accepts any numeric field type; for example, a long 500000
            // becomes 500000.0.
            Double valueMicros = numberValue != null ? numberValue.doubleValue() : null;
            // A message is built when at least one field is present, and unset fields stay absent
            // rather than taking defaults.
            if (precisionType == null && currencyCode == null && valueMicros == null) {
                return null;
            }
            Waterfall.Result.EstimatedPrice.Builder builder = Waterfall.Result.EstimatedPrice.newBuilder();
            if (valueMicros != null) {
                builder.setValue(DoubleValue.newBuilder().setValue(valueMicros).build());
            }
            if (currencyCode != null) {
                builder.setCurrency(StringValue.newBuilder().setValue(currencyCode).build());
            }
            if (precisionType != null) {
                builder.setPrecision(UInt32Value.newBuilder().setValue(precisionType).build());
            }
            return builder.build();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
