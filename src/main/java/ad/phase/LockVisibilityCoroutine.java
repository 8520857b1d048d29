/*
 * Looks up the target named by actionName on the controller and, when that target is a
 * VisibilityChanger, posts a LockVisibilityTask with the locked flag to MainThreadExecutor. The
 * lock change runs later in that task, not here. A null target is logged as missing and a target
 * of another type is logged as wrong, both under the action name lockVisibility. In those two
 * cases nothing is posted.
 */
package ad.phase;

import render.MainThreadExecutor;
import render.VisibilityChanger;

@u30.e_2(c = "io.bidmachine.rendering.internal.controller.DefaultAdPhaseController$EventTaskExecutorImpl$lockVisibility$$inlined$executeAction$1", f = "DefaultAdPhaseController.kt", l = {}, m = "invokeSuspend")
public final class LockVisibilityCoroutine extends u30.i_2
  implements d40.p_2
{
  public final AdPhaseController controller;
  public final String actionName;
  public final boolean locked;
  
  public LockVisibilityCoroutine(AdPhaseController controller, String actionName, s30.b_2 completion, boolean locked)
  {
    super(2, completion);
    this.controller = controller;
    this.actionName = actionName;
    this.locked = locked;
  }

  @Override
  public final s30.b_2<n30.e0_2> create(Object value, s30.b_2<?> completion)
  {
    // Each new instance keeps the same controller, action name and locked flag; only the
    // completion differs.
    return (s30.b_2)new LockVisibilityCoroutine(controller, actionName, completion, locked);
  }

  @Override
  public Object invoke(Object value1, Object value2)
  {
    return ((LockVisibilityCoroutine)(Object)create((o40.b0_2)value1, (s30.b_2)value2)).invokeSuspend(n30.e0_2.a);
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
      AdPhaseController.logMissingTarget(controller, "lockVisibility", str);
    }
    else if (VisibilityChanger.class.isInstance(target))
    {
      if (VisibilityChanger.class.isInstance(target)) {
        MainThreadExecutor.post(new LockVisibilityTask(target, locked));
      }
    }
    else {
      AdPhaseController.logWrongTarget(controller, "lockVisibility", str, "VisibilityChanger");
    }
    return n30.e0_2.a;
  }
}
