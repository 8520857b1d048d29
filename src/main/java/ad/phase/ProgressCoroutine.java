/*
 * Looks up the target named by actionName and, when that target is a PrecacheStrategy, posts a
 * ProgressTask to MainThreadExecutor. The task carries the offset, duration and progress captured
 * at construction. The onProgress call happens later in that task, so invokeSuspend only looks up,
 * checks and posts. A null target is logged as missing, and a target of another type is logged as
 * wrong with Progress as the expected name. Neither case posts anything.
 */
package ad.phase;

import app.icons.PrecacheStrategy;
import render.MainThreadExecutor;

@u30.e_2(c = "io.bidmachine.rendering.internal.controller.DefaultAdPhaseController$EventTaskExecutorImpl$progress$$inlined$executeAction$1", f = "DefaultAdPhaseController.kt", l = {}, m = "invokeSuspend")
public final class ProgressCoroutine extends u30.i_2
  implements d40.p_2
{
  public final AdPhaseController controller;
  public final String actionName;
  public final long offset;
  public final long duration;
  public final float progress;
  
  public ProgressCoroutine(AdPhaseController controller, String actionName, s30.b_2 completion, long offset, long duration, float progress)
  {
    super(2, completion);
    this.controller = controller;
    this.actionName = actionName;
    this.offset = offset;
    this.duration = duration;
    this.progress = progress;
  }

  @Override
  public final s30.b_2<n30.e0_2> create(Object value, s30.b_2<?> completion)
  {
    // A new instance keeps the action name and all three progress values; only the completion
    // changes.
    return (s30.b_2)new ProgressCoroutine(controller, actionName, completion, offset, duration, progress);
  }

  @Override
  public Object invoke(Object value1, Object value2)
  {
    return ((ProgressCoroutine)(Object)create((o40.b0_2)value1, (s30.b_2)value2)).invokeSuspend(n30.e0_2.a);
  }

  @Override
  public final Object invokeSuspend(Object $result)
  {
    Object suspended = t30.a_2.COROUTINE_SUSPENDED;
    n30.r_2.b($result);
    AdPhaseController controller = this.controller;
    String name = actionName;
    Object target = controller.findTarget(name);
    if (target == null)
    {
      AdPhaseController.logMissingTarget(controller, "progress", name);
    }
    else if (PrecacheStrategy.class.isInstance(target))
    {
      if (PrecacheStrategy.class.isInstance(target))
      {
        // The values are copied to locals and passed as offset, duration, progress, the order that
        // ProgressTask's constructor takes.
        float progressValue = progress;
        long offsetValue = offset;
        long durationValue = duration;
        MainThreadExecutor.post(new ProgressTask(target, offsetValue, durationValue, progressValue));
      }
    }
    else
    {
      AdPhaseController.logWrongTarget(controller, "progress", name, "Progress");
    }
    return n30.e0_2.a;
  }
}
