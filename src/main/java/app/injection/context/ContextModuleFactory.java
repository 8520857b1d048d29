package app.injection.context;

import android.content.Context;

import iv.c_2;

import xv.a_2;

public final class ContextModuleFactory implements c_2 {
    public final a_2<Context> contextProvider;

    public ContextModuleFactory(a_2<Context> provider) {
        this.contextProvider = provider;
    }

    /**
     * Each call builds a new DefaultSignatureGenerator from the provided context.
     */
    @Override
    public Object get() {
        return new DefaultSignatureGenerator(this.contextProvider.get());
    }
}
