/*
 * Creates a new CutoutObstructionsProvider on each get. It reads environment info through the
 * component's module at call time, not at construction.
 */
package app.notch;

import factory.Provider2;

public final class CutoutObstructionsProviderFactory implements Provider2 {
  public final app.util.ProviderFactory component;

  public CutoutObstructionsProviderFactory(app.util.ProviderFactory component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return new CutoutObstructionsProvider(this.component.module.getEnvironmentInfo());
  }
}
