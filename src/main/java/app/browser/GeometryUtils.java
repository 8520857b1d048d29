/*
 * Static helpers that check an int against bounds and render an Android Rect as comma-separated
 * text.
 */
package app.browser;

import android.graphics.Rect;

import app.net.errors.RequestException;

public class GeometryUtils {
      /**
       * Both bounds are inclusive: checkIntRange(5, 0, 5) returns 5, while 6 or -1 throws
       * RequestException.
       */
      public static int checkIntRange(int value, int min, int max) throws RequestException {
         if(value >= min && value <= max){
            return value;
         } else {
            throw new RequestException("Integer parameter out of range: " + value);
         }
      }
   
      /**
       * Gives left,top,width,height rather than right and bottom, so Rect(10, 20, 110, 70) becomes
       * "10,20,100,50".
       */
      public static String rectToString(Rect rect){
         StringBuilder builder = new StringBuilder();
         builder.append(rect.left);
         builder.append(",");
         builder.append(rect.top);
         builder.append(",");
         builder.append(rect.width());
         builder.append(",");
         builder.append(rect.height());
         return builder.toString();
      }
   
      /**
       * Width and height only, so the same Rect gives "100,50".
       */
      public static String rectSizeToString(Rect rect){
         StringBuilder builder = new StringBuilder();
         builder.append(rect.width());
         builder.append(",");
         builder.append(rect.height());
         return builder.toString();
      }
   }
