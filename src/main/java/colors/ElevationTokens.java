/*
 * Holds six elevation levels as dp values in a singleton. The static initializer sets them from
 * the raw numbers 0, 1, 3, 6, 8 and 12. Only level0 and level4 have getters; NavigationBarTokens
 * reads both of them.
 */
package colors;

import units.Dimens;

public final class ElevationTokens {
   public static final ElevationTokens INSTANCE;
   private static final float level0;
   private static final float level1;
   private static final float level2;
   private static final float level3;
   private static final float level4;
   private static final float level5;

   public final float getLevel0() {
      return level0;
   }

   public final float getLevel4() {
      return level4;
   }

   /**
    * Private, so INSTANCE, made in the static block, is the only object of this class.
    */
   private ElevationTokens() {
   }

   static {
      ElevationTokens instance = new ElevationTokens();
      INSTANCE = instance;
      // Each level runs through Dimens.dp once, at class load; level2, for example, comes from
      // 3.0.
      level0 = Dimens.dp((float)0.0);
      level1 = Dimens.dp((float)1.0);
      level2 = Dimens.dp((float)3.0);
      level3 = Dimens.dp((float)6.0);
      level4 = Dimens.dp((float)8.0);
      level5 = Dimens.dp((float)12.0);
   }
}
