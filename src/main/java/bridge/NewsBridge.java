package bridge;

import news.NewsPlugin;

/**
 * Where the news plug-in can be reached once it is initialized. A failed show closes the empty
 * news dialog, so it does not stay over the game.
 */
public final class NewsBridge {
   public static volatile NewsPlugin plugin;

   private NewsBridge() {
   }

   public static void onShowFailed() {
      NewsPlugin current = plugin;
      if (current != null && current.dialog != null) {
         current.dialog.dismiss();
         current.dialog = null;
      }
   }
}
