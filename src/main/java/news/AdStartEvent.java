package news;

/** Set on the manual news panel's container while it shows (the guard AdmobQueryInfoProvider is). */
public class AdStartEvent extends AdmobQueryInfoProvider {
   public AdStartEvent(PlayerListenerSet panel) {
      super(panel);
   }
}
