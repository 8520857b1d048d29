package news;

/** Set on the article news panel's container while it shows (the guard AdmobQueryInfoProvider is). */
public class ThirdPanelTouchListener extends AdmobQueryInfoProvider {
   public ThirdPanelTouchListener(ExoPlayerWrapper panel) {
      super(panel);
   }
}
