/*
 * Dagger factory that gives a new ThreadIdentifier per get; InstanceHolder holds one shared
 * factory instance.
 */
package app.di4;

public final class DefaultFactory implements dagger.internal.Factory<ThreadIdentifier> {
  @Override
  public ThreadIdentifier get() {
    return new ThreadIdentifier();
  }

  public static final class InstanceHolder {
    public static final DefaultFactory INSTANCE = new DefaultFactory();
  }
}
