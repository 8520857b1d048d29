/*
 * Looks up the target named by actionName on the controller and, when that target is a
 * VisibilityChanger, posts an UnlockVisibilityTask for it to MainThreadExecutor; the unlock runs
 * later in that task. A null target is logged as missing and a target of another type is logged as
 * wrong, both under the action name unlockVisibility. In those cases nothing is posted.
 */
package ad.phase;

import render.MainThreadExecutor;
import render.VisibilityChanger;

@u30.e_2(c = "io.bidmachine.rendering.internal.controller.DefaultAdPhaseController$EventTaskExecutorImpl$unlockVisibility$$inlined$executeAction$1", f = "DefaultAdPhaseController.kt", l = {}, m = "invokeSuspend")
public final class UnlockVisibilityCoroutine extends u30.i_2
  implements d40.p_2
{
  public final AdPhaseController controller;
  public final String actionName;
  
  public UnlockVisibilityCoroutine(AdPhaseController controller, String actionName, s30.b_2 completion)
  {
    super(2, completion);
    this.controller = controller;
    this.actionName = actionName;
  }

  @Override
  public final s30.b_2<n30.e0_2> create(Object value, s30.b_2<?> completion)
  {
    // Only the controller and action name are captured, so the new instance differs from this one
    // just in its completion.
    return (s30.b_2)new UnlockVisibilityCoroutine(controller, actionName, completion);
  }

  @Override
  public Object invoke(Object value1, Object value2)
  {
    return ((UnlockVisibilityCoroutine)(Object)create((o40.b0_2)value1, (s30.b_2)value2)).invokeSuspend(n30.e0_2.a);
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
      AdPhaseController.logMissingTarget(controller, "unlockVisibility", str);
    }
    else if (VisibilityChanger.class.isInstance(target))
    {
      if (VisibilityChanger.class.isInstance(target)) {
        MainThreadExecutor.post(new UnlockVisibilityTask(target));
      }
    }
    else {
      AdPhaseController.logWrongTarget(controller, "unlockVisibility", str, "VisibilityChanger");
    }
    return n30.e0_2.a;
  }
}
