package app.talbevio;

import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.promo.news.NewsCreativeData;
import app.promo.news.NewsData;
import news.ErrorType;
import news.NewsAdModel;
import news.RetryDialogCallback;

/**
 * The manual news manager: its news is a TalbeVioContext whose open count persists, and each
 * creative has a news button image, prepared with the creative (one TalbeVioButtonHandler each in
 * handlers). The ids of buttons whose impression was sent persist in buttonImpressions.
 */
public class TalbeVioManager extends ErrorType {
   public SharedPreferences preferences;
   public Set<String> buttonImpressions;
   public final List<TalbeVioButtonHandler> handlers = new ArrayList<>();

   @Override
   public void setNewsDataCallback(RetryDialogCallback callback) {
      preferences = dataProxy.preferences;
      Set<String> stored = preferences.getStringSet("TalbeVioManager.ButtonImpressions", null);
      buttonImpressions = stored == null ? null : new HashSet<>(stored);
      super.setNewsDataCallback(callback);
   }

   @Override
   public NewsAdModel createAdModel(NewsData data) {
      TalbeVioContext context = new TalbeVioContext(data, null);
      context.manager = this;
      context.openCount = preferences.getInt("TalbeVioManager.Context.OpenCount", 0);
      return context;
   }

   @Override
   public NewsAdModel prepareAd(NewsData data) {
      NewsAdModel ad = super.prepareAd(data);
      String cacheDir = new File(context.getFilesDir(), "promocreatives").getPath();
      List<TalbeVioButtonHandler> prepared = new ArrayList<>();
      for (NewsCreativeData creative : data.placements) {
         TalbeVioButtonHandler handler = new TalbeVioButtonHandler();
         handler.creativeData = (TalbeVioCreativeData) creative;
         handler.view = imageRegistry.getHandler(handler.creativeData.buttonImageUrl, cacheDir);
         prepareImage(handler.view);
         prepared.add(handler);
      }
      synchronized (handlers) {
         handlers.clear();
         handlers.addAll(prepared);
      }
      return ad;
   }
}
