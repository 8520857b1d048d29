/*
 * Looks up the target named by actionName on the controller and, when that target is Startable,
 * posts a StartActionTask to MainThreadExecutor with the target and the argument string. The start
 * call runs later in that task. A null target is logged as missing under the action name start. A
 * target of another type is logged as wrong, with Startable as the expected name. In both cases
 * nothing is posted.
 */
package ad.phase;

import app.icons.Startable;
import render.MainThreadExecutor;

@u30.e_2(c = "io.bidmachine.rendering.internal.controller.DefaultAdPhaseController$EventTaskExecutorImpl$start$$inlined$executeAction$1", f = "DefaultAdPhaseController.kt", l = {}, m = "invokeSuspend")
public final class StartCoroutine extends u30.i_2
  implements d40.p_2
{
  public final AdPhaseController controller;
  public final String actionName;
  public final String argument;
  
  public StartCoroutine(AdPhaseController controller, String actionName, s30.b_2 completion, String argument)
  {
    super(2, completion);
    this.controller = controller;
    this.actionName = actionName;
    this.argument = argument;
  }

  @Override
  public final s30.b_2<n30.e0_2> create(Object value, s30.b_2<?> completion)
  {
    // A new instance carries the same controller, action name and argument; only the completion is
    // replaced.
    return (s30.b_2)new StartCoroutine(controller, actionName, completion, argument);
  }

  @Override
  public Object invoke(Object value1, Object value2)
  {
    return ((StartCoroutine)(Object)create((o40.b0_2)value1, (s30.b_2)value2)).invokeSuspend(n30.e0_2.a);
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
      AdPhaseController.logMissingTarget(controller, "start", str);
    }
    else if (Startable.class.isInstance(target))
    {
      if (Startable.class.isInstance(target))
      {
        MainThreadExecutor.post(new StartActionTask(target, argument));
      }
    }
    else
    {
      AdPhaseController.logWrongTarget(controller, "start", str, "Startable");
    }
    return n30.e0_2.a;
  }
}
