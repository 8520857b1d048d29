/*
 * Each get call builds a new AdErrorMapper from the e_2 source, which is passed through b_2.a and
 * held as a dagger Lazy.
 */
package app.factory;

import dagger.Lazy;

import mx.b_2;
import mx.c_2;
import mx.e_2;

public final class ConfiguredFactory implements c_2 {
    public final e_2 source;

    public ConfiguredFactory(e_2 source) {
        this.source = source;
    }

    @Override // mx.c_2
    public Object get() {
        Lazy lazySource = b_2.a(this.source);
        return new AdErrorMapper(lazySource);
    }
}
