package app.util2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Dynamic proxy used to hook into lifecycle events of the host application.
 *
 * This makes use of Java's `InvocationHandler` interface to intercept
 * `onActivityResumed` and `onActivityPaused` calls at runtime, to detect when
 * the application is brought to the foreground or put into the background.
 *
 * A `SessionTracker` instance is injected so that the proxy can inform it of
 * activity when it is invoked.
 *
 */
public final class ReferrerProxyHandler implements InvocationHandler
{

  public static final Logger2 logger = new Logger2(ReferrerProxyHandler.class.getSimpleName(), 0);


  public final SessionTracker tracker;

  @Override
  public final Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable
  {
    final Logger2 trackerLogger = SessionTracker.logger;
    // Only resume and pause are handled; every other proxied method returns null.
    if ("onActivityResumed".equals(method.getName()))
    {
      final long instant = AttributionUtils.clock.nowMillis();
      trackerLogger.debug("onEnterForeground() At %d", instant);
      // A new session starts unless sessions are controlled manually or the app is already in the foreground
      final Boolean startNewSession = !ReferrerManager.instance.config.manualSessionControl && !AppState.getInstance().inForeground.booleanValue();
      final EnterForegroundTask enterTask = new EnterForegroundTask(tracker, startNewSession, instant);
      tracker.worker.post(enterTask);
    }
    else if ("onActivityPaused".equals(method.getName()))
    {
      final long instant = AttributionUtils.clock.nowMillis();
      trackerLogger.debug("onExitForeground() At %d", instant);
      final AppState appState = AppState.getInstance();
      AppState.logger.info("app moved to background");
      // Foreground state is cleared right away rather than in the posted task, so a resume that
      // follows sees the app in the background.
      appState.inForeground = Boolean.FALSE;
      appState.currentActivity = null;
      final ExitForegroundTask exitTask = new ExitForegroundTask(tracker, instant);
      tracker.worker.post(exitTask);
    }
    return null;
  }

  public ReferrerProxyHandler(final SessionTracker tracker)
  {
    super();
    this.tracker = tracker;
    // Building the handler marks the tracker active.
    tracker.active = true;
  }

}
