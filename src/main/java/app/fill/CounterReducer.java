/*
 * Two-argument reducer whose behaviour is chosen by kind: 0 returns the second argument, and any
 * other kind returns the first argument, which must be an Integer, plus one.
 */
package app.fill;

import kotlin.jvm.functions.Function2;

public final class CounterReducer implements Function2<Object, Object, Object> {
    public final int kind;

    public CounterReducer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // Keeps the right-hand value.
                return second;
            default:
                // Counts: adds one to the accumulated value.
                return Integer.valueOf(((Integer) first).intValue() + 1);
        }
    }
}
