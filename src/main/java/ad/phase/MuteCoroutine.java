/*
 * Looks up the target named by actionName and, when that target is a PaidUserLog, posts a MuteTask
 * with the volume to MainThreadExecutor, where the mute call runs later. A null target is logged
 * as missing. A target of any other type is logged as wrong, with Mutable given as the expected
 * type name. In neither case is anything posted.
 */
package ad.phase;

import app.icons.PaidUserLog;
import render.MainThreadExecutor;

@u30.e_2(c = "io.bidmachine.rendering.internal.controller.DefaultAdPhaseController$EventTaskExecutorImpl$mute$$inlined$executeAction$1", f = "DefaultAdPhaseController.kt", l = {}, m = "invokeSuspend")
public final class MuteCoroutine extends u30.i_2
  implements d40.p_2
{
  public final AdPhaseController controller;
  public final String actionName;
  public final Integer volume;
  
  public MuteCoroutine(AdPhaseController controller, String actionName, s30.b_2 completion, Integer volume)
  {
    super(2, completion);
    this.controller = controller;
    this.actionName = actionName;
    this.volume = volume;
  }

  @Override
  public final s30.b_2<n30.e0_2> create(Object value, s30.b_2<?> completion)
  {
    return (s30.b_2)new MuteCoroutine(controller, actionName, completion, volume);
  }

  @Override
  public Object invoke(Object value1, Object value2)
  {
    // The first argument is cast to o40.b0_2 and the second to s30.b_2. create then builds a fresh
    // instance, and its invokeSuspend runs at once.
    return ((MuteCoroutine)(Object)create((o40.b0_2)value1, (s30.b_2)value2)).invokeSuspend(n30.e0_2.a);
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
      AdPhaseController.logMissingTarget(controller, "mute", str);
    }
    else if (PaidUserLog.class.isInstance(target))
    {
      if (PaidUserLog.class.isInstance(target)) {
        MainThreadExecutor.post(new MuteTask(target, volume));
      }
    }
    else {
      AdPhaseController.logWrongTarget(controller, "mute", str, "Mutable");
    }
    return n30.e0_2.a;
  }
}
