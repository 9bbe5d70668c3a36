package sheet;

import shapes.Shape;
import shapes.ShapeDefaults;
import unit.Dimens;

/**
 * Fixed sheet measurements: 8 dp spacing, 56 dp height and square corners from a 0 dp radius.
 */
public final class SheetDefaults {
   public static final SheetDefaults INSTANCE = new SheetDefaults();
   private static final float spacing = Dimens.dp(8);
   private static final float height = Dimens.dp(56);
   private static final Shape shape = ShapeDefaults.roundedCornerShape(Dimens.dp(0));

   private SheetDefaults() {
   }

   public final Shape getShape() {
      return shape;
   }

   public final float getSpacing() {
      return spacing;
   }

   public final float getHeight() {
      return height;
   }
}
