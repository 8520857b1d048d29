package app.di4;

import factory.Provider2;

public final class DefaultFactory implements Provider2 {
  @Override
  public Object get() {
    // Returns a new ThreadIdentifier on every call, even though the factory is a singleton.
    return new ThreadIdentifier();
  }

  public static final class InstanceHolder {
    public static final DefaultFactory INSTANCE = new DefaultFactory();
  }
}
