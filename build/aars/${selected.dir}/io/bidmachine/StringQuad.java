package io.bidmachine;

import androidx.annotation.NonNull;

/**
 * Immutable holder of four non-null strings, set only by the constructor.
 */
public final class StringQuad {

    @NonNull
    public final String firstValue;
    @NonNull
    public final String secondValue;
    @NonNull
    public final String thirdValue;
    @NonNull
    public final String fourthValue;

    public StringQuad(@NonNull String firstValue, @NonNull String secondValue, @NonNull String thirdValue, @NonNull String fourthValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

}
