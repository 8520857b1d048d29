/*
 * Returns an iterator over a fixed one-element list holding a new ServiceImpl as an AdLauncher.
 */
package app.ads.navidad;

import app.services.AdLauncher;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import wq.ServiceImpl;

public final class ServiceLoaderUtils {
       public static Iterator loadServices(){
          try {
             return Arrays.asList(new AdLauncher[]{new ServiceImpl()}).iterator();
          } catch(Throwable e){
             // Keeps the original message and cause so the construction failure stays traceable.
             throw new ServiceConfigurationError(e.getMessage(), e);
          }
       }
    }
