/*
 * Lists where a sheet is placed, bottom or side, with entries cached once in declaration order.
 */
package sheet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SheetType {
   Bottom,
   Side;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return ENTRIES;
   }
}
