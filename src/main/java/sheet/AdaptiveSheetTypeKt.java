package sheet;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import runtime.Composer;
import runtime.ComposerKt;

public abstract class AdaptiveSheetTypeKt {
   /**
    * Returns the sheet type for the current configuration orientation. It is recomputed only when
    * the orientation changes or nothing has been remembered yet.
    */
   public static final SheetType rememberDeviceOrientationSheetType(Composer composer, int changed) {
      composer.startReplaceableGroup(-1409863268);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1409863268, changed, -1, "alredor.compose.m3common.sheet.rememberDeviceOrientationSheetType (AdaptiveSheetType.kt:14)");
      }

      int orientation = ((Configuration)composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).orientation;
      // This inner group wraps the remembered slot. It must close before the outer group does.
      composer.startReplaceableGroup(-1171987681);
      boolean orientationChanged = composer.changed(orientation);
      Object sheetType = composer.rememberedValue();
      if (orientationChanged || sheetType == Composer.Companion.getEmpty()) {
         // Portrait uses a bottom sheet, anything else a side sheet
         sheetType = orientation == 1 ? SheetType.Bottom : SheetType.Side;
         composer.updateRememberedValue(sheetType);
      }

      composer.endReplaceableGroup();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      composer.endReplaceableGroup();
      return (SheetType)sheetType;
   }
}
