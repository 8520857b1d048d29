/*
 * Strategies by which NewsPreparer decides which news items to precache and when.
 */
package news;

public enum PrecacheStrategy {
   NONE,
   ALL_ON_OPEN,
   FIRST,
   FIRST_THEN_OPEN,
   FIRST_THEN_ALL,
   ALL;
}
