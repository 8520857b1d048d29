/*
 * Turns a failed related-feed load into numbered error reports through ErrorReporter. One failure
 * can produce more than one report.
 */
package related;

import androidx.annotation.NonNull;

import network.PlaylistModel;
import network.PrefixedPriceEntries;

import errors.ErrorReporter;

public final class RelatedErrorHandler {
  public ErrorReporter errorReporter;

  public RelatedErrorHandler(@NonNull RelatedEventSink listener, @NonNull ErrorReporter errorEntry) {
    this.listener = listener;
    this.errorReporter = errorEntry;
  }

  public RelatedEventSink listener;

  public final void handleLoadError(PlaylistModel error) {
    // A RuntimeException cause with a message containing "Bad URL" counts as a malformed URL.
    boolean isBadUrl = error.getCause() instanceof RuntimeException &&
        error.getMessage() != null &&
        error.getMessage().contains("Bad URL");

    if (isBadUrl) {
      // A malformed URL is reported alone; the status checks below are skipped.
      errorReporter.reportError("Error code: 302003 Related malformed URL", 302003);
      return;
    }

    if (error.networkResponse != null) {
      int responseCode = error.networkResponse.statusCode;
      if (responseCode >= 400 && responseCode <= 499) {
        errorReporter.reportError("Error code: 302400 Related Feed NetworkError", 302400);
      }
      // Integer division picks out the 5xx range; for example, 503 / 100 is 5.
      if (responseCode/100 == 5) {
        errorReporter.reportError("Error code: 302599 Related Feed NetworkError", 302599);
      }
    }

    if (error instanceof PrefixedPriceEntries) {
      // This check is independent of the status checks, so a failure of this type that also has a
      // 4xx or 5xx response is reported twice.
      errorReporter.reportError("Error code: 302001 Related Feed NetworkError", 302001);
    }
  }
}
