/*
 * Returns, from invoke, a different object chosen by the type given at construction. Types 0, 1
 * and 6 build a new object on each call, 2 returns the shared ErrorMapper.INSTANCE, 3 a value from
 * AppUtils.dpToPx(35), 5 null, and 4 and every other value resolve a single ContextListener or
 * Authentication implementation. Both resolving branches give each candidate the context via load
 * and return the first one, or null when there are none. They throw IllegalStateException when
 * there is more than one.
 */
package ads;

import android.content.Context;

import com.ixtenix.felis.authentication.Authentication;

import app.component.FelisComponent;
import app.component.ServiceLocator;

import drawable.Flags;

import kotlin.jvm.functions.Function0;

import app.loading.Loader;

import app.shared.AppHolder;
import app.shared.ContextListener;

import unityads.ErrorMapper;

import app.media.util2.AppUtils;
import strings.MessageBuilder;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ServiceConfigurationError;

public final class FactoryProvider implements Function0 {
    public final int type;

    public FactoryProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return new AdErrorMapper();
            case 1:
                return new LinkedHashMap<>();
            case 2:
                return ErrorMapper.INSTANCE;
            case 3:
                return AppUtils.INSTANCE.dpToPx(35);
            case 4: {
                Context context = AppHolder.context;
                // Type 4 needs AppHolder.context to have been set before invoke; otherwise it
                // throws IllegalStateException.
                if (context == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                // Resolve the single available implementation, if any
                Iterator iterator;
                try {
                    iterator = Arrays.asList(new ContextListener[0]).iterator();
                } catch (Throwable e) {
                    // Any failure while building the iterator is rethrown as
                    // ServiceConfigurationError, keeping the original message and cause.
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                ArrayList arrayList = new ArrayList();
                while (iterator.hasNext()) {
                    Loader loader = (Loader) iterator.next();
                    // Each candidate is cast to Loader and loaded with the context before being
                    // collected, so a candidate that is not a Loader throws ClassCastException.
                    loader.load(context);
                    arrayList.add(loader);
                }
                if (arrayList.size() > 1) {
                    // The message names the expected class, quoted between single quotes.
                    throw new IllegalStateException(MessageBuilder.appendClassName(ContextListener.class,
                            new StringBuilder("Multiple implementations available when expecting only one for: '"),
                            '\''));
                }
                return (ContextListener) (Loader) CollectionsKt.firstOrNull(arrayList);
            }
            case 5: {
                boolean enabled = Flags.isEnabled;
                return null;
            }
            case 6:
                return new LinkedHashMap<>();
            default: {
                // Any type not listed, including negative ones, ends here; the service locator
                // must be a FelisComponent for this cast to succeed.
                Context context = ((FelisComponent) ServiceLocator.Companion.getInstance()).getContext();
                Iterator iterator;
                try {
                    iterator = Arrays.asList(new Authentication[0]).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                ArrayList arrayList = new ArrayList();
                while (iterator.hasNext()) {
                    Loader loader = (Loader) iterator.next();
                    loader.load(context);
                    arrayList.add(loader);
                }
                if (arrayList.size() > 1) {
                    throw new IllegalStateException(MessageBuilder.appendClassName(Authentication.class,
                            new StringBuilder("Multiple implementations available when expecting only one for: '"),
                            '\''));
                }
                return (Authentication) (Loader) CollectionsKt.firstOrNull(arrayList);
            }
        }
    }
}
