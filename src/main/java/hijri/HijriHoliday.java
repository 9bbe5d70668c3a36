/*
 * Names the holidays that the Hijri date lookups return. ENTRIES builds the entry list once, in
 * declaration order, for getEntries.
 */
package hijri;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HijriHoliday {
   HijriNewYear,
   Ashura,
   Mawlid,
   Raghaib,
   Baraat,
   Ramadan,
   LaylatUlQadr,
   IydAlFitr,
   Arafa,
   IydAlAdha,
   Juma;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return ENTRIES;
   }
}
