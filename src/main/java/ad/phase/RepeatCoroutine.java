/*
 * Looks up the target named by actionName on the controller and, when that target is Repeatable,
 * posts a RepeatTask for it to MainThreadExecutor; the repeat call runs later in that task. A null
 * target is logged as missing and a target of any other type is logged as wrong, both under the
 * action name repeat. In those cases nothing is posted.
 */
package ad.phase;

import app.icons.Repeatable;
import render.MainThreadExecutor;

@u30.e_2(c = "io.bidmachine.rendering.internal.controller.DefaultAdPhaseController$EventTaskExecutorImpl$repeat$$inlined$executeAction$1", f = "DefaultAdPhaseController.kt", l = {}, m = "invokeSuspend")
public final class RepeatCoroutine extends u30.i_2
  implements d40.p_2
{
  public final AdPhaseController controller;
  public final String actionName;
  
  public RepeatCoroutine(AdPhaseController controller, String actionName, s30.b_2 completion)
  {
    super(2, completion);
    this.controller = controller;
    this.actionName = actionName;
  }

  @Override
  public final s30.b_2<n30.e0_2> create(Object value, s30.b_2<?> completion)
  {
    // Only the controller and action name are captured, so a new instance differs from this one
    // only in its completion.
    return (s30.b_2)new RepeatCoroutine(controller, actionName, completion);
  }

  @Override
  public Object invoke(Object value1, Object value2)
  {
    return ((RepeatCoroutine)(Object)create((o40.b0_2)value1, (s30.b_2)value2)).invokeSuspend(n30.e0_2.a);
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
      AdPhaseController.logMissingTarget(controller, "repeat", str);
    }
    else if (Repeatable.class.isInstance(target))
    {
      if (Repeatable.class.isInstance(target)) {
        MainThreadExecutor.post(new RepeatTask(target));
      }
    }
    else {
      AdPhaseController.logWrongTarget(controller, "repeat", str, "Repeatable");
    }
    return n30.e0_2.a;
  }
}
