/*
 * Immutable holder of a string key and int index; static keys are 0 and 1 in base 36.
 */
package app.grid;

public final class IndexKey implements FeedCache {
   public static final String INDEX_KEY = Integer.toString(0, 36);
   public static final String VALUE_KEY = Integer.toString(1, 36);
   public final String key;
   public final int index;

   public IndexKey(String key, int index) {
      this.key = key;
      this.index = index;
   }
}
