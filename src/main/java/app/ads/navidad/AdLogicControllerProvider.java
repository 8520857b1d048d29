/*
 * Factory whose get returns a new AdLogicController on each call; the nested holder exposes one
 * shared provider so callers need not construct their own.
 */
package app.ads.navidad;

import iv.Factory;
import app.rtb.AdLogicController;

public final class AdLogicControllerProvider implements Factory {
       @Override
       public Object get(){
          int logicModuleConstant = AdLogicModuleConstants.VALUE;
          int logicComponentConstant = AdLogicComponentConstants.VALUE;
          return new AdLogicController();
       }
   
       public static final class InstanceHolder {
   
         public static final AdLogicControllerProvider INSTANCE = new AdLogicControllerProvider();
      }
    }
