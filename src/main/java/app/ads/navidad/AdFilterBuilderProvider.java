/*
 * Dagger factory whose get builds a new AdFilterBuilder on each call, while the nested holder
 * keeps one shared factory instance for callers to reuse.
 */
package app.ads.navidad;

import ads.adapter.AdFilterBuilder;
import dagger.internal.Factory;

public final class AdFilterBuilderProvider implements Factory {
       @Override
       public Object get(){
          int filterModuleConstant = AdFilterModuleConstants.VALUE;
          int filterComponentConstant = AdFilterComponentConstants.VALUE;
          return new AdFilterBuilder();
       }
   
       public static final class InstanceHolder {
   
          public static final AdFilterBuilderProvider INSTANCE = new AdFilterBuilderProvider();
      }
    }
