/*
 * Builds the corner shapes used by the token classes as one singleton. Each shape is made once in
 * the static initializer with ShapeDefaults: uniform rounding of 0, 4, 8, 12, 16 or 28 dp,
 * four-radius variants, and a circle. Only cornerNone, cornerSmall and cornerFull have getters.
 */
package colors;

import shapes.Shape;
import shapes.ShapeDefaults;
import units.Dimens;

public final class ShapeTokens {
   public static final ShapeTokens INSTANCE;
   private static final Shape cornerNone;
   private static final Shape cornerExtraSmall;
   private static final Shape cornerExtraSmallTop;
   private static final Shape cornerExtraLargeTop;
   private static final Shape cornerSmall;
   private static final Shape cornerMedium;
   private static final Shape cornerLargeTop;
   private static final Shape cornerLargeEnd;
   private static final Shape cornerLarge;
   private static final Shape cornerExtraLarge;
   private static final Shape cornerFull;

   public final Shape getCornerNone() {
      return cornerNone;
   }

   public final Shape getCornerSmall() {
      return cornerSmall;
   }

   public final Shape getCornerFull() {
      return cornerFull;
   }

   private ShapeTokens() {
   }

   static {
      ShapeTokens instance = new ShapeTokens();
      INSTANCE = instance;
      cornerExtraLarge = ShapeDefaults.rounded(Dimens.dp((float)28.0));
      // roundedCorners takes four dp radii. Here the first two are 28 and the last two are 0. The
      // Top variants follow the same pattern with 4 and 16, and cornerLargeEnd uses 0, 16, 16, 0.
      cornerExtraLargeTop = ShapeDefaults.roundedCorners(Dimens.dp((float)28.0), Dimens.dp((float)28.0), Dimens.dp((float)0.0), Dimens.dp((float)0.0));
      cornerExtraSmall = ShapeDefaults.rounded(Dimens.dp((float)4.0));
      cornerExtraSmallTop = ShapeDefaults.roundedCorners(Dimens.dp((float)4.0), Dimens.dp((float)4.0), Dimens.dp((float)0.0), Dimens.dp((float)0.0));
      // cornerFull is a circle from ShapeDefaults, not a rounded rectangle with a fixed radius.
      cornerFull = ShapeDefaults.circle();
      cornerLarge = ShapeDefaults.rounded(Dimens.dp((float)16.0));
      cornerLargeEnd = ShapeDefaults.roundedCorners(Dimens.dp((float)0.0), Dimens.dp((float)16.0), Dimens.dp((float)16.0), Dimens.dp((float)0.0));
      cornerLargeTop = ShapeDefaults.roundedCorners(Dimens.dp((float)16.0), Dimens.dp((float)16.0), Dimens.dp((float)0.0), Dimens.dp((float)0.0));
      cornerMedium = ShapeDefaults.rounded(Dimens.dp((float)12.0));
      // A radius of 0 still goes through rounded, so cornerNone is the same kind of shape as the
      // other uniform corners.
      cornerNone = ShapeDefaults.rounded(Dimens.dp((float)0.0));
      cornerSmall = ShapeDefaults.rounded(Dimens.dp((float)8.0));
   }
}
