/*
 * Plain holder for one calendar day: an index, day, month and year fields under g and h prefixes,
 * display names and a weekday number.
 */
package com.galvanor.muslimtaqvim.models;

public class KalendarKuni {
    public int index;
    public int gMonth;
    public int gDay;
    public int gYear;
    public int hMonth;
    public int hDay;
    public int hYear;
    public String weekName;
    public String monthName;
    public String hMonthName;
    public int weekDay;
}
