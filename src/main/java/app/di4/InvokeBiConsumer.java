/*
 * Raw BiConsumer that casts its arguments to Thread and StackTraceElement[] and forwards them to
 * the counter's invoke. Arguments of any other type throw ClassCastException.
 */
package app.di4;

import java.util.function.BiConsumer;

public final class InvokeBiConsumer implements BiConsumer {
  public final ThreadCategoryCounter handler;

  public InvokeBiConsumer(ThreadCategoryCounter handler) {
    this.handler = handler;
  }

  @Override
  public final void accept(Object obj, Object obj2) {
    handler.invoke((Thread) obj, (StackTraceElement[]) obj2);
  }
}
