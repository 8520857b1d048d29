package news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.AppComponent;
import remote.RemoteNewsSource;

/**
 * What the news managers share: the app context, the news preferences, whether the app was just
 * updated, and the refresh that has every registered manager fetch its news from the app's
 * backend (the service discovery's base URL).
 */
public class NewsGridDataProxy {
   public Context context;
   public SharedPreferences preferences;
   public boolean appUpdated;
   /** The player's country, sent with each fetch; null when not known. */
   public String countryCode;
   public final List<ErrorType> managers = new ArrayList<>();

   public synchronized void register(ErrorType manager) {
      if (!managers.contains(manager)) {
         managers.add(manager);
      }
   }

   /** Runs on a background thread: every manager fetches and applies its news in turn. */
   public void refresh() {
      RemoteNewsSource source = new RemoteNewsSource(AppComponent.get().sessionProvider.get().getBaseUrl(), countryCode);
      List<ErrorType> all;
      synchronized (this) {
         all = new ArrayList<>(managers);
      }
      for (ErrorType manager : all) {
         manager.refresh(source);
      }
   }
}
