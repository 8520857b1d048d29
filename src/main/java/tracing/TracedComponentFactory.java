/*
 * Wraps a Firebase Component so that its factory runs inside a named trace each time the component
 * is created.
 */
package tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.tracing.FirebaseTrace;

public final class TracedComponentFactory implements ComponentFactory {
   public final Component component;
   public final String traceName;

   public TracedComponentFactory(String traceName, Component component) {
      this.traceName = traceName;
      this.component = component;
   }

   @Override
   public final Object create(ComponentContainer container) {
      String name = traceName;
      Component target = component;

      Object result;
      try {
         FirebaseTrace.pushTrace(name);
         result = target.getFactory().create(container);
      } finally {
         // popTrace() sits in finally, so the pushed trace is popped even when the factory throws,
         // and the exception still reaches the caller.
         FirebaseTrace.popTrace();
      }

      return result;
   }
}
