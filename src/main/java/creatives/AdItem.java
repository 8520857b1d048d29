package creatives;

/**
 * A creative of a news as the backend sends it: its id, its position in the news, where its image
 * is and where a tap leads.
 */
public class AdItem {
   public String id;
   public int position;
   public String imageUrl;
   public String clickUrl;
}
