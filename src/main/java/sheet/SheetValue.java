package sheet;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

/**
 * Positions a sheet can rest in. Entries keep declaration order.
 */
public enum SheetValue {
   Hidden,
   Expanded,
   HalfExpanded;

   private static final EnumEntries ENTRIES = EnumEntriesFactory.enumEntries(values());

   public static EnumEntries getEntries() {
      return ENTRIES;
   }
}
