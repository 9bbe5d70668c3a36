package sheet;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

/**
 * Sheet presentation, chosen from orientation by rememberDeviceOrientationSheetType.
 */
public enum SheetType {
   Bottom,
   Side;

   private static final EnumEntries ENTRIES = EnumEntriesFactory.enumEntries(values());

   public static EnumEntries getEntries() {
      return ENTRIES;
   }
}
