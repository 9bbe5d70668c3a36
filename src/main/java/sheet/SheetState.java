package sheet;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

/**
 * Two-state expansion flag. It is separate from SheetValue, which also has Hidden.
 */
public enum SheetState {
   Collapsed,
   Expanded;

   private static final EnumEntries ENTRIES = EnumEntriesFactory.enumEntries(values());

   public static EnumEntries getEntries() {
      return ENTRIES;
   }
}
