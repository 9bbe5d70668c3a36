/*
 * Looks up a dated Hijri holiday from a month, day and weekday, returning null when nothing
 * matches; findHoliday only forwards to matchHoliday.
 */
package hijri;

public abstract class HijriHolidays {
   public static final HijriHoliday findHoliday(int month, int day, int dayOfWeek) {
      return matchHoliday(month, day, dayOfWeek);
   }

   /**
    * The checks run in order and the first match wins, with no weekly fallback. Month 9, day 1
    * gives Ramadan; month 7, day 8, weekday 4 gives null, because Raghaib needs a day below 7.
    */
   private static final HijriHoliday matchHoliday(int month, int day, int dayOfWeek) {
      HijriHoliday holiday;
      if (month == 1 && day == 1) {
         holiday = HijriHoliday.HijriNewYear;
      } else if (month == 1 && day == 10) {
         holiday = HijriHoliday.Ashura;
      } else if (month == 3 && (day == 9 || day == 12)) {
         holiday = HijriHoliday.Mawlid;
      } else if (month == 7 && dayOfWeek == 4 && day < 7) {
         holiday = HijriHoliday.Raghaib;
      } else if (month == 8 && day == 14) {
         holiday = HijriHoliday.Baraat;
      } else if (month == 9 && day == 1) {
         holiday = HijriHoliday.Ramadan;
      } else if (month == 9 && day == 26) {
         holiday = HijriHoliday.LaylatUlQadr;
      } else if (month == 10 && day == 1) {
         holiday = HijriHoliday.IydAlFitr;
      } else if (month == 12 && day == 9) {
         holiday = HijriHoliday.Arafa;
      } else if (month == 12 && day == 10) {
         holiday = HijriHoliday.IydAlAdha;
      } else {
         holiday = null;
      }

      return holiday;
   }
}
