/*
 * Produces a scope by passing the component's scopeSourceProvider value to
 * MainScopeFactory.provideMainScope. The locator's component is cast to AppComponent, so a
 * component of another type throws ClassCastException.
 */
package app.injection3;

import app.AppComponent;

import app.ServiceLocator;

import app.injection.MainScopeFactory;

import app.ixbenia.Factory;

import java.util.Objects;

public final class AdapterBridgeProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    return MainScopeFactory.provideMainScope(
        ((AppComponent) ServiceLocator.Companion.component()).scopeSourceProvider.get());
  }

  public static final class AdapterBridgeProviderHolder {
    public static final AdapterBridgeProviderFactory instance = new AdapterBridgeProviderFactory();
  }
}
