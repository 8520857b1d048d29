/*
 * Declares one mapping from a formatter and a Long timestamp to a non-null TrackLabelFormatter.
 */
package app.util.mapping;

import androidx.annotation.NonNull;

import app.callbacks.TrackLabelFormatter;

public interface ResultMapper {
    @NonNull
    TrackLabelFormatter map(TrackLabelFormatter formatter, Long timestamp);
}
