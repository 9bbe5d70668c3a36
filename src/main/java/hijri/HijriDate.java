/*
 * Holds a Hijri calendar date together with its weekday number and maps it to a holiday. Equality,
 * hashing and toString cover all four fields.
 */
package hijri;

public final class HijriDate {
   private final int year;
   private final int month;
   private final int day;
   private final int dayOfWeek;

   public HijriDate(int year, int month, int day, int dayOfWeek) {
      this.year = year;
      this.month = month;
      this.day = day;
      this.dayOfWeek = dayOfWeek;
   }

   public final int getDay() {
      return this.day;
   }

   public final int getDayOfWeek() {
      return this.dayOfWeek;
   }

   /**
    * Tests fixed month and day pairs in order, and the first match wins. The weekly Juma value is
    * only returned when no dated case matches. For example, month 1, day 10, weekday 5 gives
    * Ashura, not Juma, and month 2, day 5, weekday 5 gives Juma. There is no Ramadan case here,
    * unlike HijriHolidays.
    */
   public final HijriHoliday getHoliday() {
      int month = this.month;
      HijriHoliday holiday;
      if (month == 1 && this.day == 1) {
         holiday = HijriHoliday.HijriNewYear;
      } else if (month == 1 && this.day == 10) {
         holiday = HijriHoliday.Ashura;
      } else {
         if (month == 3) {
            int day = this.day;
            // Either the 9th or the 12th of month 3 gives Mawlid, and it returns at once, skipping
            // the weekly check.
            if (day == 9 || day == 12) {
               return HijriHoliday.Mawlid;
            }
         }

         // Raghaib needs weekday 4 within the first six days. Month 7, day 3, weekday 4 matches;
         // day 7 with weekday 4 falls through to null.
         if (month == 7 && this.dayOfWeek == 4 && this.day < 7) {
            holiday = HijriHoliday.Raghaib;
         } else if (month == 8 && this.day == 14) {
            holiday = HijriHoliday.Baraat;
         } else if (month == 9 && this.day == 26) {
            holiday = HijriHoliday.LaylatUlQadr;
         } else if (month == 10 && this.day == 1) {
            holiday = HijriHoliday.IydAlFitr;
         } else if (month == 12 && this.day == 9) {
            holiday = HijriHoliday.Arafa;
         } else if (month == 12 && this.day == 10) {
            holiday = HijriHoliday.IydAlAdha;
         } else {
            holiday = null;
            if (this.dayOfWeek == 5) {
               holiday = HijriHoliday.Juma;
            }
         }
      }

      return holiday;
   }

   public final int getMonth() {
      return this.month;
   }

   public final int getYear() {
      return this.year;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HijriDate)) {
         return false;
      } else {
         HijriDate date = (HijriDate)other;
         if (this.year != date.year) {
            return false;
         } else if (this.month != date.month) {
            return false;
         } else if (this.day != date.day) {
            return false;
         } else {
            // The weekday counts too, so two dates with the same year, month and day but different
            // weekdays are not equal.
            return this.dayOfWeek == date.dayOfWeek;
         }
      }
   }

   @Override
   public int hashCode() {
      return ((Integer.hashCode(this.year) * 31 + Integer.hashCode(this.month)) * 31 + Integer.hashCode(this.day)) * 31 + Integer.hashCode(this.dayOfWeek);
   }

   @Override
   public String toString() {
      return "HijriDate(year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", dayOfWeek=" + this.dayOfWeek + ")";
   }
}
