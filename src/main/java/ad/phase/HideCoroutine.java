/*
 * Looks up the target named by actionName on the controller and, when that target is a
 * VisibilityChanger, posts a HideTask to MainThreadExecutor with the target, the source controller
 * and the volume. invokeSuspend only looks the target up, checks its type and posts; the
 * visibility change runs later inside the posted task. A null target or a target of another type
 * is logged through the controller and nothing is posted. Every path returns n30.e0_2.a.
 */
package ad.phase;

import render.MainThreadExecutor;
import render.VisibilityChanger;

@u30.e_2(c = "io.bidmachine.rendering.internal.controller.DefaultAdPhaseController$EventTaskExecutorImpl$hide$$inlined$executeAction$1", f = "DefaultAdPhaseController.kt", l = {}, m = "invokeSuspend")
public final class HideCoroutine extends u30.i_2
  implements d40.p_2
{
  public final AdPhaseController controller;
  public final String actionName;
  public final AdPhaseController source;
  public final Integer volume;
  
  public HideCoroutine(AdPhaseController controller, String actionName, s30.b_2 completion, AdPhaseController source, Integer volume)
  {
    super(2, completion);
    this.controller = controller;
    this.actionName = actionName;
    this.source = source;
    this.volume = volume;
  }

  @Override
  public final s30.b_2<n30.e0_2> create(Object value, s30.b_2<?> completion)
  {
    // Builds a new instance tied to the given completion, with the same controller, action name,
    // source and volume; the value argument is not used.
    return (s30.b_2)new HideCoroutine(controller, actionName, completion, source, volume);
  }

  @Override
  public Object invoke(Object value1, Object value2)
  {
    return ((HideCoroutine)(Object)create((o40.b0_2)value1, (s30.b_2)value2)).invokeSuspend(n30.e0_2.a);
  }

  @Override
  public final Object invokeSuspend(Object $result)
  {
    Object suspended = t30.a_2.COROUTINE_SUSPENDED;
    n30.r_2.b($result);
    AdPhaseController controller = this.controller;
    String str = actionName;
    Object target = controller.findTarget(str);
    if (target == null)
    {
      AdPhaseController.logMissingTarget(controller, "hide", str);
    }
    else if (VisibilityChanger.class.isInstance(target))
    {
      if (VisibilityChanger.class.isInstance(target)) {
        MainThreadExecutor.post(new HideTask(target, source, volume));
      }
    }
    else {
      AdPhaseController.logWrongTarget(controller, "hide", str, "VisibilityChanger");
    }
    return n30.e0_2.a;
  }
}
