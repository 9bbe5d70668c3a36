/*
 * Lists three sheet values, hidden, expanded and half-expanded, with entries cached once in
 * declaration order.
 */
package sheet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SheetValue {
   Hidden,
   Expanded,
   HalfExpanded;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return ENTRIES;
   }
}
