/*
 * Assembles a new FragmentService on each get() call from six providers. Each provider is called
 * once, in field order, and the results are passed positionally to the constructor.
 */
package ui.inject;

import androidx.fragment.app.FragmentActivity;

import app.engine.EngineMessenger;

import app.ixbenia.Factory;

import dispatch.Dispatcher;

import inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import obstructions.DisplayObstructions;

import provider.tracker.JsonParser;

public final class FragmentServiceFactory implements Factory {
  /**
   * The types, not the names, say what each provider supplies: sessionProvider yields
   * DisplayObstructions, preferencesProvider a JsonParser, deviceProvider an EngineMessenger and
   * lifecycleProvider a Dispatcher. The locals in get() reuse the same names.
   */
  public final Provider<DisplayObstructions> sessionProvider;
  public final Provider<JsonParser> preferencesProvider;
  public final Provider<EngineMessenger> deviceProvider;
  public final Provider<FragmentActivity> activityProvider;
  public final Provider<Dispatcher> lifecycleProvider;
  public final Provider<CoroutineDispatcher> coroutineScopeProvider;

  public FragmentServiceFactory(Provider<DisplayObstructions> sessionProvider,
      Provider<JsonParser> preferencesProvider, Provider<EngineMessenger> deviceProvider,
      Provider<FragmentActivity> activityProvider,
      Provider<Dispatcher> lifecycleProvider,
      Provider<CoroutineDispatcher> coroutineScopeProvider) {
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceProvider = deviceProvider;
    this.activityProvider = activityProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public Object get() {
    DisplayObstructions session = sessionProvider.get();
    JsonParser preferences = preferencesProvider.get();
    EngineMessenger device = deviceProvider.get();
    FragmentActivity activity = activityProvider.get();
    Dispatcher lifecycle = lifecycleProvider.get();
    CoroutineDispatcher coroutineScope = coroutineScopeProvider.get();
    // The six argument types are all distinct, so passing them in the wrong order would fail to
    // compile.
    return new FragmentService(session, preferences, device, activity, lifecycle, coroutineScope);
  }
}
