/*
 * Converts a Gregorian Calendar date to a tabular Hijri date and formats it with localized weekday
 * and month names. kuwaiticalendar returns eight ints; writeIslamicDate joins them into one
 * string, and getIslamicDate returns the parts. Both callers pass a clone, because kuwaiticalendar
 * shifts the Calendar it receives by adjust days.
 */
package com.galvanor.muslimtaqvim.controler;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;

import java.util.Calendar;

public class HijriyTaqvimHisoblagich {

	/**
	 * The received Calendar is moved by adjust days before conversion, so the date used is the
	 * shifted one.
	 */
	int[] kuwaiticalendar(Calendar today2, int adjust){
		Calendar today = today2;
		if(adjust != 0) today.add(Calendar.DAY_OF_YEAR, adjust);
		int day = today.get(Calendar.DAY_OF_MONTH), month = today.get(Calendar.MONTH) + 1, year = today.get(Calendar.YEAR);
		double mm = month + 1;
		double yy = year;
		if ( mm < 3 ) {
			yy -= 1;
			mm += 12;
		}
		double a = Math.floor( yy/100 );                
		double c = 2   - a + Math.floor(a/4);  
		double jd = UmumiyFunksiyalar.julianDate(year,month,day);
		double b = 0;
		// The correction b is added only for jd above 2299160. The steps that follow recompute
		// day, month and year from jd, with ee > 13 meaning January or February of the next year.
		if( jd > 2299160 ){ 
			a = Math.floor( (jd - 1867216.25 ) / 36524.25 ) ;
			b = 1 + a - Math.floor(a/4)  ;
		} 
		double bb = jd + b  + 1524;
		double cc = Math.floor( ( bb - 122.1) / 365.25 ) ;
		double dd = Math.floor( 365.25 * cc); 
		double ee = Math.floor( (bb - dd) / 30.6001);
		day = (int)(bb - dd -  Math.floor( 30.6001 * ee ));
		month = (int)(ee - 1);
		if (ee > 13) {
			cc += 1;
			month = (int)(ee - 13);
		}
		year = (int)(cc - 4716);

		double wd;
		// Subtracting adjust cancels the shift, so the weekday is that of the unshifted date. For
		// example, adjust = 1 raises jd by one, minus one gives the original day.
		if (adjust != 0) {
			wd = ((1 + jd) - adjust) % 7 + 1;
		} else {
			wd = ((1 + jd)) % 7 + 1;
		}

		// The tabular Hijri scheme counts a 30-year cycle as 10631 days, so iyear is the mean year
		// length, and epochastro is subtracted to get days since the epoch.
		double iyear = 10631.0/30.0;                 
		double epochastro = 1948084;
		double shift1 = 8.01/60.0;

		double z= jd - epochastro;
		// cyc counts whole 30-year cycles and j counts whole years inside the current cycle; iy
		// combines them into the Hijri year.
		double cyc = Math.floor(z/10631.0);
		z = z - 10631*cyc;
		double j= Math.floor((z - shift1)/iyear);
		double iy = 30*cyc + j; 
		z = z - Math.floor(j*iyear + shift1);
		// The month comes from the remaining days at a 29.5-day average, clamped to the range 1 to
		// 12.
		double im = Math.floor((z+28.5001)/29.5);
		if(im==13) im = 12;
		if(im==0) im = 1;
		double id = z - Math.floor(29.5001*im - 29);

		// A day of 0 means the last day of the previous month: it becomes day 30, the month steps
		// back, and the month wraps to 12 of the previous year.
		if( (int)id == 0){
			id = 30;
			im-= 1;
			if(im ==0){
				im =12;
				iy-=1;
			}
		}

		// Both months are stored 0-based (month - 1 and im - 1), so index 6 directly indexes the
		// HijriyOylar array and index 4 indexes HaftaKunlari.
		int[] myRes=new int[8];
		myRes[0] = day;                      //calculated Gregorian day
		myRes[1] = month - 1;                //calculated Gregorian month
		myRes[2] = year;                     //calculated Gregorian year (4 digits)
		myRes[3] = (int)jd - 1 ;             //julian day number
		myRes[4] = (int)wd - 1;              //Weekday number
		myRes[5] = (int)id;                  //Islamic date
		myRes[6] = (int)im - 1;              //Islamic month
		myRes[7] = (int)iy;                  //Islamic year 
		return myRes;
	}

	/**
	 * For iDate values 2, 5, 8 and 1445 at indices 4 to 7, this yields wdNames[2] + ", 5 " +
	 * iMonthNames[8] + " 1445 AH".
	 */
	public String writeIslamicDate(Calendar today,int adjustment){
		String[] wdNames = MyApp.getContext().getResources().getStringArray(R.array.HaftaKunlari);
		String[] iMonthNames = MyApp.getContext().getResources().getStringArray(R.array.HijriyOylar);
		int[] iDate = kuwaiticalendar((Calendar) today.clone(),adjustment);
		String outputIslamicDate = (wdNames[iDate[4]] + ", " + iDate[5] + " " + iMonthNames[iDate[6]] + " " + iDate[7]) + " AH";
		return outputIslamicDate;
	}

	/**
	 * Returns the weekday name, day, month name and year, followed by the day again and the
	 * 0-based month index as numeric strings.
	 */
	public String[] getIslamicDate(Calendar today,int adjustment){
		Calendar cal = (Calendar) today.clone();
		String[] wdNames = MyApp.getContext().getResources().getStringArray(R.array.HaftaKunlari);
		String[] iMonthNames = MyApp.getContext().getResources().getStringArray(R.array.HijriyOylar);
		int[] iDate = kuwaiticalendar(cal,adjustment);
		String[] outputIslamicDate ={wdNames[iDate[4]],
					String.valueOf(iDate[5]),
					iMonthNames[iDate[6]],
					String.valueOf(iDate[7]),
					String.valueOf(iDate[5]),
					String.valueOf(iDate[6])
				    };
		return outputIslamicDate;
	}

}
