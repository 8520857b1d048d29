package app.ixbevan;

import android.widget.RelativeLayout;

import ads4.AdsApi;

import app.messaging.EngineMessenger;

import javax.inject.Provider;

public final class ViewFactory implements Provider<Object> {
  public final Provider<RelativeLayout> layoutProvider;
  public final Provider<EngineMessenger> presenterProvider;
  public final Provider<AdsApi> controllerProvider;

  /**
   * The parameter names differ from the field names. Order matters: layout, presenter (the engine
   * messenger), controller (the ads API) is how get() passes them on, in IxbeVanBinder's order.
   */
  public ViewFactory(
      Provider<RelativeLayout> layoutProviderProvider,
      Provider<EngineMessenger> presenterProvider,
      Provider<AdsApi> contractProvider) {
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
