/*
 * Factory whose get returns a new AdInfoProcessor on each call; the nested holder exposes one
 * shared provider so callers need not construct their own.
 */
package app.ads.navidad;

import ads.adapter.AdInfoProcessor;
import iv.Factory;

public final class AdInfoProcessorProvider implements Factory {
       @Override
       public Object get(){
          int filterModuleConstant = AdFilterModuleConstants.VALUE;
          int filterComponentConstant = AdFilterComponentConstants.VALUE;
          return new AdInfoProcessor();
       }
   
       public static final class InstanceHolder {
   
         public static final AdInfoProcessorProvider INSTANCE = new AdInfoProcessorProvider();
      }
    }
