/*
 * Lists a sheet's two states, collapsed or expanded, with entries cached once in declaration
 * order.
 */
package sheet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SheetState {
   Collapsed,
   Expanded;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return ENTRIES;
   }
}
