package sheet;

import graphics.ColorOps;

import material.ThemeAccess;

import runtime.Composer;
import runtime.ComposerKt;

import shapes.Shape;
import shapes.ShapeDefaults;
import unit.Dimens;

/**
 * Shared modal sheet values. The 0 dp corner radius gives square corners.
 */
public final class ModalSheetDefaults {
   public static final ModalSheetDefaults INSTANCE = new ModalSheetDefaults();
   private static final float elevation = Dimens.dp(4);
   private static final Shape shape = ShapeDefaults.roundedCornerShape(Dimens.dp(0));

   private ModalSheetDefaults() {
   }

   public final float getElevation() {
      return elevation;
   }

   public final long getScrimColor(Composer composer, int changed) {
      // Every start group here must be matched by the end group below, or the composer's group
      // stack becomes unbalanced. The trace calls run only while tracing is active.
      composer.startReplaceableGroup(-1334694806);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1334694806, changed, -1, "alredor.compose.m3common.sheet.AdaptiveModalSheetDefaults.<get-scrimColor> (AdaptiveModalSheetLayout.kt:472)");
      }

      // Theme scrim color at 32% alpha
      long color = ColorOps.copyDefault(ThemeAccess.INSTANCE.getColorScheme(composer, ThemeAccess.$stable).getScrim(), 0.32F, 0.0F, 0.0F, 0.0F, 14, null);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      composer.endReplaceableGroup();
      return color;
   }

   public final Shape getShape() {
      return shape;
   }
}
