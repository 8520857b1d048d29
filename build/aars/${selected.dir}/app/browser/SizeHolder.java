package app.browser;

/**
 * Mutable int holder; value is public and can be changed after construction.
 */
public class SizeHolder {
      public int value;
   
      public SizeHolder(int value){
         this.value = value;
      }
   
      public SizeHolder(int value, boolean flag){
         this.value = value;
      }
   }
