package hijri;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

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

   /**
    * The entries list is built once from values(), so it keeps the declaration order.
    */
   private static final EnumEntries ENTRIES = EnumEntriesFactory.enumEntries(values());

   public static EnumEntries getEntries() {
      return ENTRIES;
   }
}
