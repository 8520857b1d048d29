package app.ixbevan;

import android.widget.RelativeLayout;

import ads4.AdsApi;

import app.messaging.EngineMessenger;

import factory.Provider2;

import provider.ValueProvider;

public final class ViewFactory implements Provider2 {
  public final ValueProvider<RelativeLayout> layoutProvider;
  public final ValueProvider<AdsApi> presenterProvider;
  public final ValueProvider<EngineMessenger> controllerProvider;

  /**
   * The parameter names differ from the field names. Order matters: layout, presenter, controller
   * is how get() passes them on.
   */
  public ViewFactory(
      ValueProvider<RelativeLayout> layoutProviderProvider,
      ValueProvider<AdsApi> presenterProvider,
      ValueProvider<EngineMessenger> contractProvider) {
    layoutProvider = layoutProviderProvider;
    this.presenterProvider = presenterProvider;
    controllerProvider = contractProvider;
  }

  @Override
  public Object get() {
    // Each call pulls fresh values from all three providers and builds a new binder. Nothing is
    // cached here.
    return new IxbeVanBinder(
        layoutProvider.get(),
        presenterProvider.get(),
        controllerProvider.get());
  }
}
