package state.model;

import java.util.ArrayList;

/**
 * tags is stored as passed, not copied, so later changes by the caller show through.
 */
public final class RequestInfo {
   public final String key;
   public final String source;
   public final ArrayList tags;
   public final String title;

   public RequestInfo(String key, String title, ArrayList tags, String source) {
      this.key = key;
      this.title = title;
      this.tags = tags;
      this.source = source;
   }
}
