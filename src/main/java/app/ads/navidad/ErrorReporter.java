/*
 * Hands an exception and its message to AdSelectorFinishedEvent.reportException, then throws
 * NullPointerException if LoggerProvider.getLogger returns null.
 */
package app.ads.navidad;

import app.event.AdSelectorFinishedEvent;
import ads.markers.LoggerProvider;
import app.ads.overlay.AppServices;

import java.util.Objects;

public final class ErrorReporter {
       public static void reportError(AppServices appServices, Exception exception, String message){
          AdSelectorFinishedEvent.reportException(appServices, exception, message);
          Objects.requireNonNull(LoggerProvider.getLogger());
       }
    }
