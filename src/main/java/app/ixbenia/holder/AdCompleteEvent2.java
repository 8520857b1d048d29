package app.ixbenia.holder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The game wall tile's callback for a video gallery that does not open: the wall stays as it is.
 */
public final class AdCompleteEvent2 implements Function0<Unit> {
    public static final AdCompleteEvent2 INSTANCE = new AdCompleteEvent2();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
