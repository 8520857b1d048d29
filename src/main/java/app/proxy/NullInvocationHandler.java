/*
 * Answers every proxied call with Unit.INSTANCE, ignoring the method and the arguments.
 */
package app.proxy;

import kotlin.Unit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class NullInvocationHandler implements InvocationHandler {

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) {
        return Unit.INSTANCE;
    }
}
