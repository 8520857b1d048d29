/*
 * Holds one shared h_2 instance, created when this class initializes.
 */
package app.captions;

import com.jwplayer.api.c.a.h_2;

public final class ServiceHolder {

    public static final h_2 service = new h_2();
}
