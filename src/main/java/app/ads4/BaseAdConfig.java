/*
 * Abstract base whose only constructor passes null to the superclass constructor.
 */
package app.ads4;

public abstract class BaseAdConfig extends com.jwplayer.pub.api.configuration.ads.a_2 {
  protected BaseAdConfig() {
    super(null);
  }
}
