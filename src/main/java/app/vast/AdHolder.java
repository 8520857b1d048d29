/*
 * Holds one non-null ad in an immutable field.
 */
package app.vast;

import androidx.annotation.NonNull;

import app.ads.NewsData;

public final class AdHolder {

    @NonNull
    public final NewsData ad;

    public AdHolder(@NonNull NewsData ad) {
        this.ad = ad;
    }
}
